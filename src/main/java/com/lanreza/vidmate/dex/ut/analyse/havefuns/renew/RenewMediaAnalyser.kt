/*
 * Reads the reply to a playlist edit as a boolean success result. parseMore always fails with
 * VIDEO_PLAYLIST_MORE because no paging exists, and failed attaches false to every error.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.VIDEO_PLAYLIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class RenewMediaAnalyser : AbsAnalyser() {


    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(VIDEO_PLAYLIST_MORE, "no more", response);
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false));
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        // The comparison ignores case, so status_succeeded gives true, while STATUS_FAILED or a
        // null status gives false.
        val status = "STATUS_SUCCEEDED".equals(
            JsonPathUtils.getStringByPath("status", response),
            ignoreCase = true
        );
        return AnalyseHelper.parseSuccess(JsonPrimitive(status));
    }


}
