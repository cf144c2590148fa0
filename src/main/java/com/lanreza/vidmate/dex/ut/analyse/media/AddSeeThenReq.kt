/*
 * Builds a POST to editPlaylistUrl that adds a video to watch later, filling payload and rootMap
 * from the click tracking params and the endpoint found in the request's extra params.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.params.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class AddSeeThenReq : AbsReq() {
  override suspend fun createExtraParam(requestParam: JsonObject) {
    var extraParam = RequestParamHelper.getExtraParams(requestParam)
    payload["graftUrl"]="https://www.youtube.com/"
    payload["clickTrackingParams"] =  JsonUtils.optString(extraParam, "clickTrackingParams")
    // The endpoint arrives as a string, so EndpointParser turns it back into an object before
    // playlistId and actions are read from it.
    var endpoint = EndpointParser.parse(JsonUtils.optString(extraParam, "endpoint"))
    rootMap["playlistId"] = JsonUtils.optString(endpoint, "playlistId")
    // When actions is missing it becomes an empty string, so the key is still set.
    rootMap["actions"] = JsonUtils.optValue(endpoint, "actions") ?: ""
  }



  override suspend fun createRequest(requestParam: JsonObject): Ask {
    return Ask(editPlaylistUrl,AskMethod.POST)
  }

}
