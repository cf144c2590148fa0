/*
 * Builds a POST to editPlaylistUrl from the caller's params. A fixed graftUrl and the
 * click-tracking value go into payload. The playlistId and actions come from resolving the params'
 * "endpoint" string and go into rootMap.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class RemoveReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val extractParams = RequestParamHelper.extractParams(requestParam)

        payload["graftUrl"] = "https://www.youtube.com/"

        val clickTrackingParams = JsonUtils.getStringIgnoreError(extractParams,"clickTrackingParams")
        payload["clickTrackingParams"] = clickTrackingParams

        // The resolved endpoint object supplies both the playlistId and actions fields read below.
        val parseDelete = EndpointParser.EndpointResolver.resolve(JsonUtils.getStringIgnoreError(extractParams,"endpoint"))

        rootMap["playlistId"] = JsonUtils.getStringIgnoreError(parseDelete, "playlistId")
        val action = JsonUtils.getValue(parseDelete, "actions")
        // A missing actions value is sent as an empty string, not null.
        rootMap["actions"] = action ?: ""
    }

    override suspend fun createRequest(requestParam: JsonObject) = Ask(editPlaylistUrl, AskMethod.POST)
}
