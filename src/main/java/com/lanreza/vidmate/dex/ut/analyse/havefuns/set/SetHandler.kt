/*
 * Routes add-to-playlist option lookups. Only the "pc" key exists and maps to SetOper, and failure
 * handling is whatever AbstractDispatcher does, since dispatchFail is not overridden here.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.set

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

/**
  Desc：选项列表
 */
class SetHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf("pc" to SetOper())
    }
}
