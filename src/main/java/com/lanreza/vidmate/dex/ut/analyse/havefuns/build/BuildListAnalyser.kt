/*
 * Turns a playlist-creation response into a result object. On success only the playlistId from the
 * response is kept, and errors go through AnalyseHelper.parseError.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.build

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.CREATE_PLAYLIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class BuildListAnalyser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        val listId = JsonPathUtils.getString("playlistId", response)
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            addProperty("playlistId", listId)
        })
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        // A create call has no further page, so any request for more is reported as a
        // CREATE_PLAYLIST_MORE failure.
        return failed(CREATE_PLAYLIST_MORE, "no more", response)
    }
}
