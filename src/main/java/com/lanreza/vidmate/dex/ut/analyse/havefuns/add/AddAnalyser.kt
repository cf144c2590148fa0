/*
 * Turns the response to a playlist-creation mutation into a boolean result for the caller.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.add

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.CREATE_PLAYLIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class AddAnalyser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {

        // Searches the response for a playlistId value, and any non-empty match counts as success,
        // so a response without one yields parseSuccess(false) rather than an error.
        val paramPlaylistId = JsonPathUtils.findString("playlistId", response)

        return AnalyseHelper.parseSuccess(JsonPrimitive(!TextUtils.isEmpty(paramPlaylistId)))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        // A request for more results is always reported as a failure, with the
        // CREATE_PLAYLIST_MORE code and a false payload.
        return failed(CREATE_PLAYLIST_MORE, "no more", response)
    }
}
