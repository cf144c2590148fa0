/*
 * Judges a like or remove-like call by the toast in its response. The params' type picks which
 * renderer must be present: if it is there, the result is success true, otherwise error
 * MUSIC_LIKED_PLAYLIST_PARSE.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.playlist.update_like.pc

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_LIKED_PLAYLIST_PARSE
import com.lanreza.vidmate.dex.ut.result.MUSIC_LIKED_PLAYLIST_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class MusicPlaylistUpdateLikeParser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // check is true when the expected renderer is missing. Type LIBRARY_REMOVE expects
        // notificationTextRenderer, and any other type value expects notificationActionRenderer.
        var check = if(JsonUtils.getString(RequestParamHelper.getParams(requestParam),"type")=="LIBRARY_REMOVE") JsonPathUtils.getJsonObject("actions.addToToastAction.item.notificationTextRenderer",response) == null
                else JsonPathUtils.getJsonObject("actions.addToToastAction.item.notificationActionRenderer",response) == null
        return if(!check)
            AnalyseHelper.parseSuccess(JsonPrimitive(true))
        else failed(MUSIC_LIKED_PLAYLIST_PARSE,"",response)
    }

    /**
     * This mutation has no further pages, so parseMore always fails with
     * MUSIC_LIKED_PLAYLIST_PARSE_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(MUSIC_LIKED_PLAYLIST_PARSE_MORE,"",response)
    }
}
