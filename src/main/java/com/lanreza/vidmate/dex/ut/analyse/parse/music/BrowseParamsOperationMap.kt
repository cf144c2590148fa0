/*
 * Dispatcher for the browse-with-params query whose operation map holds a single entry, keyed
 * "pc", that maps to a new BrowseParamsOperation on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.music

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

open class BrowseParamsOperationMap(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap():MutableMap<String, Operation> {
        return mutableMapOf(
            "pc" to BrowseParamsOperation()
        )
    }
}
