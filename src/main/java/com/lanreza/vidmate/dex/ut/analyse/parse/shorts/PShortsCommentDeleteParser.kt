/*
 * Maps a comment delete response to a boolean that is true only when
 * actions.removeCommentAction.actionResult.status equals STATUS_SUCCEEDED. parseMore and failed
 * answer false through parseError.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_DELETE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class PShortsCommentDeleteParser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val status =
            JsonPathUtils.getStringByPath("actions.removeCommentAction.actionResult.status", response)
        // A missing or different status still returns through parseSuccess, carrying false, rather
        // than through failed.
        return AnalyseHelper.parseSuccess(JsonPrimitive("STATUS_SUCCEEDED" == status))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(SHORTS_COMMENT_DELETE_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }
}
