/*
 * Registers a GRFRequest under the key "pc" as the only operation this dispatcher offers, and
 * builds a new map and request on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.form

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.lu.GRFRequest
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class GetRepHandler(params : JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf("pc" to GRFRequest())
    }
}
