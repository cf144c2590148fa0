/*
 * Gives AbstractDispatcher a map with the single key "pc", bound to a new PMediumOper built on
 * each call; the constructor params go straight to the base class.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MediumHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
        val map: MutableMap<String, Operation> = mutableMapOf()
        map["pc"] = PMediumOper()
        return map
    }
}
