/*
 * Dispatches the playlist-creation flow: the "pc" key maps to a fresh AddOper, and a failed
 * dispatch returns a dispatch error that carries false, matching AddAnalyser's boolean payload.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.add

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class AddHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf("pc" to AddOper())
    }

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }
}
