/*
 * Dispatcher for browse requests that registers one operation, BrowseQueryOperation, under the key
 * "pc" and returns a new mutable map on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.moods

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class BrowseOperations(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(
            "pc" to BrowseQueryOperation()
        )
    }
}
