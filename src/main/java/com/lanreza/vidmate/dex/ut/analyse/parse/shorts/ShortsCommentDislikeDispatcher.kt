/*
 * Routes dislike-comment requests for shorts through AbstractDispatcher, with "pc" mapped to
 * PShortsCommentDislikeOperation. It also overrides the failure result.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class ShortsCommentDislikeDispatcher(params: JsonObject) : AbstractDispatcher(params) {
    /**
     * A failed dispatch yields a dispatch error wrapping JsonPrimitive false instead of the base
     * dispatcher's failure result.
     */
    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }

    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf("pc" to PShortsCommentDislikeOperation())
}
