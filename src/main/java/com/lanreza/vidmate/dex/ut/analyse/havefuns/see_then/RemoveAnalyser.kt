/*
 * Turns a playlist-edit response into a boolean result. The result is true only when the
 * response's "status" equals "STATUS_SUCCEEDED", ignoring case. Paging is not supported.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.VIDEO_PLAYLIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class RemoveAnalyser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // A missing or different status still goes through parseSuccess. For example,
        // "STATUS_FAILED" gives a success envelope whose value is false.
        val removeSuc = "STATUS_SUCCEEDED".equals(JsonPathUtils.getString("status", response), ignoreCase = true)
        return AnalyseHelper.parseSuccess(JsonPrimitive(removeSuc))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Any request for more results is answered with an error.
        return failed(VIDEO_PLAYLIST_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        // Errors also carry false, so callers read a boolean in both cases.
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }
}
