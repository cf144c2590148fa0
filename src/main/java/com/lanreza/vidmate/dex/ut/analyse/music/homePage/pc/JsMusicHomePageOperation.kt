/*
 * Sends the home-page request through JsRetryRequest with the current user agent added. On
 * success, it spreads the response's data over two shared stores. UtParMap receives the raw
 * content plus the ids and click-tracking values of the home, library and explore tabs.
 * MusicHomePageHelper receives the header parts, page id, payload, xsrf token, api key, and the
 * whole params and header objects. A failed result is returned unchanged and leaves both stores as
 * they were.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.homePage.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.UtParMap
import com.lanreza.vidmate.dex.ut.analyse.music.homePage.MusicHomePageHelper
import com.lanreza.vidmate.dex.ut.operation.JsRetryRequest
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.dex.ut.util.UnicodeUtils

class JsMusicHomePageOperation:
    JsRetryRequest() {
    override suspend fun start(param: JsonObject): JsonObject {
        // Uses the same RequestHeaderUtil value that createDefaultPayload puts into its client
        // section.
        param.addProperty("userAgent", RequestHeaderUtil.getUserAgent())
        val result = super.start(param)
        if (AnalyseHelper.isSuccess(result)) {
            val data = JsonUtils.getJsonObject(result, "data")
            val content = JsonUtils.getJsonObject(data, "content")

            // The content is kept as a JSON string, not as an object.
            UtParMap.getInstance().put(UtParMap.PC_MUSIC_FEATURED_RESPONSE, content.toString())

            // A missing tabs array skips the loop; asJsonObject throws if an element is not a JSON
            // object.
            JsonUtils.getJsonArray(data, "tabs")?.map { it.asJsonObject }?.forEach { tabEle ->
                val tabName = JsonUtils.getString(tabEle, "tabName", "")
                val tabId = JsonUtils.getString(tabEle, "tabId", "")
                val clickTrackingParams = JsonUtils.getString(tabEle, "clickTrackingParams", "")
                // Other tab names are ignored. If a name appears twice, the last tab wins, and a
                // missing tabId or clickTrackingParams is stored as an empty string.
                when (tabName) {
                    "home" -> {
                        //home
                        UtParMap.getInstance().put(UtParMap.PC_MUSIC_HOME_TAG_ID, tabId)
                        UtParMap.getInstance()
                            .put(UtParMap.PC_MUSIC_HOME_TAG_CLICKTRACKINGPARAMS, clickTrackingParams)
                    }
                    "library" -> {
                        //library
                        UtParMap.getInstance().put(UtParMap.PC_MUSIC_LIBRARY_TAG_ID, tabId)
                        UtParMap.getInstance()
                            .put(
                                UtParMap.PC_MUSIC_LIBRARY_TAG_CLICKTRACKINGPARAMS,
                                clickTrackingParams
                            )
                    }
                    "explore" -> {
                        //explore
                        UtParMap.getInstance().put(UtParMap.PC_MUSIC_EXPLORE_TAG_ID, tabId)
                        UtParMap.getInstance()
                            .put(
                                UtParMap.PC_MUSIC_EXPLORE_TAG_CLICKTRACKINGPARAMS,
                                clickTrackingParams
                            )
                    }
                    else -> {}
                }
            }

            // A missing header leaves commonHeader, idTokenHeader and authuserHeader as new empty
            // objects.
            val header = JsonUtils.getJsonObject(data, "header") ?: JsonObject()
            MusicHomePageHelper.commonHeader = JsonUtils.getJsonObject(header, "common") ?: JsonObject()

            MusicHomePageHelper.idTokenHeader = JsonUtils.getJsonObject(header, "idToken") ?: JsonObject()
            // The identity token is written back into the same object with its unicode escapes
            // decoded, replacing the raw string.
            MusicHomePageHelper.idTokenHeader.addProperty(
                "x-youtube-identity-token",
                UnicodeUtils.unescapeUnicode(JsonUtils.getString(
                MusicHomePageHelper.idTokenHeader,
                "x-youtube-identity-token"
            )))

            MusicHomePageHelper.authuserHeader = JsonUtils.getJsonObject(header, "authuser") ?: JsonObject()
            MusicHomePageHelper.pageId = JsonUtils.getString(MusicHomePageHelper.authuserHeader, "x-goog-pageid")

            // params
            val params = JsonUtils.getJsonObject(data, "params") ?: JsonObject()
            // A missing payload is stored as an empty object, so createCommonParams falls back to
            // the default payload.
            MusicHomePageHelper.payload = JsonUtils.getJsonObject(params, "payload") ?: JsonObject()
            // Unicode escapes in the token are decoded before storing; the api key is stored as
            // read.
            MusicHomePageHelper.xsrfToken = UnicodeUtils.unescapeUnicode(JsonUtils.getString(params, "xsrfToken"))
            MusicHomePageHelper.apiKey = JsonUtils.getString(params, "apiKey")
            MusicHomePageHelper.params = params

            // header
            MusicHomePageHelper.header = header
        }
        // The result is returned as received, whether or not it was parsed.
        return result
    }
}
