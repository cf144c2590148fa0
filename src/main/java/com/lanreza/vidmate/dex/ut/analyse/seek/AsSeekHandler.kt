/*
 * Registers AsSeekOper as the only operation of the suggestion dispatcher, under the key "pc". The
 * map is rebuilt on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.seek

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class AsSeekHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(Pair("pc", AsSeekOper()))
    }

}
