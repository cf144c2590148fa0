/*
 * Builds the POST to videoPlayerUrl for a short. createExtraParam reads the endpoint wrapper under
 * requestParam's params. Its url feeds payload and the playback context, and its nested endpoint
 * supplies videoId and playerParams. The request's sts becomes the signature timestamp.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PShortsPlayerRequest : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(videoPlayerUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val param = EndpointParser.getEndpoint(JsonUtils.getJsonObject(requestParam, "params"))
        val url = JsonUtils.getString(param, "url")
        payload["originalUrl"] = "https://www.youtube.com$url"
        payload["graftUrl"] = url
        payload["clickTrackingParams"] = JsonUtils.getString(param, "clickTrackingParams")
        // Without a nested endpoint, rootMap gets none of these fields, so the body carries no
        // videoId or playbackContext.
        EndpointParser.getEndpoint(JsonUtils.getJsonObject(param, "endpoint"))?.also { endpoint ->
            rootMap["videoId"] = JsonUtils.getString(endpoint, "videoId")
            rootMap["params"] = JsonUtils.getString(endpoint, "playerParams")
            rootMap["racyCheckOk"] = false
            rootMap["contentCheckOk"] = false
            val playbackContext = JsonObject()
            val contentPlaybackContext = JsonObject()
            contentPlaybackContext.addProperty("currentUrl", url)
            contentPlaybackContext.addProperty("vis", 0)
            contentPlaybackContext.addProperty("splay", false)
            contentPlaybackContext.addProperty("autoCaptionsDefaultOn", true)
            contentPlaybackContext.addProperty("autonavState", "STATE_ON")
            contentPlaybackContext.addProperty("html5Preference", "HTML5_PREF_WANTS")
            // Uses requestParam's sts, or the fixed string 18914 when sts is absent, and sends it
            // as a string rather than a number.
            contentPlaybackContext.addProperty("signatureTimestamp", JsonUtils.getString(requestParam, "sts", "18914"))
            contentPlaybackContext.addProperty("referer", "https://www.youtube.com/")
            contentPlaybackContext.addProperty("lactMilliseconds", "-1")
            playbackContext.add("contentPlaybackContext", contentPlaybackContext)
            rootMap["playbackContext"] = playbackContext
        }
    }
}
