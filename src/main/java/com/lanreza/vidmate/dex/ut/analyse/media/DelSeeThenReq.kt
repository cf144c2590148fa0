/*
 * Builds a POST to editPlaylistUrl that edits a playlist. It takes playlistId, params and actions
 * from the parsed watch endpoint in the request parameters and puts graft URL and tracking fields
 * into payload.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class DelSeeThenReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val req = RequestParamHelper.getParams(requestParam)
        payload["graftUrl"] = "https://www.youtube.com/"
        payload["clickTrackingParams"] = JsonUtils.getString(req, "clickTrackingParams")
        val watch = EndpointParser.parse(JsonUtils.getString(req, "endpoint"))
        // Only an empty string is replaced below; a null id fails the safe-call comparison and
        // stays null.
        var playlistId = JsonUtils.getString(watch, "playlistId")
        // default playlist when none is given
        if (playlistId?.length == 0) {
            playlistId = "WL"
        }
        rootMap["playlistId"] = playlistId
        rootMap["params"] = JsonUtils.getString(watch, "params")
        // A missing actions array is stored as an empty string, so the key is always present.
        rootMap["actions"] = JsonUtils.getArray(watch, "actions") ?: ""
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(editPlaylistUrl, AskMethod.POST)
    }
}
