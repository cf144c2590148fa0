/*
 * Routes add-comment requests for shorts through AbstractDispatcher. The only key offered is "pc",
 * mapped to a new PShortsCommentAddOperation.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class ShortsCommentAddDispatcher(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf("pc" to PShortsCommentAddOperation())
}
