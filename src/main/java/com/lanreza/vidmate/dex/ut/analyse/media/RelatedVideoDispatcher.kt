/*
 * Dispatches related-video requests to a PRelatedVideoOperation under the "pc" key. When
 * dispatching fails, it returns an AnalyseHelper error that wraps an empty JSON array, matching a
 * list-shaped result.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class RelatedVideoDispatcher(params: JsonObject) : AbstractDispatcher(params) {

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonArray())
    }

    override fun getOperationMap(): Map<String, Operation> = mutableMapOf(Pair("pc", PRelatedVideoOperation()))
}
