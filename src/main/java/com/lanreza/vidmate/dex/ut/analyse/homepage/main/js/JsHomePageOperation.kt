/*
 * Adds a user agent to the parameters, runs the inherited retrying JS request and, only when the
 * result counts as a success, copies parts of its "data" object into shared state. The "content"
 * object goes into UtParMap as a string, and header groups, params, token and key strings and
 * log-event fields go onto HomePageHelper for later homepage calls. The same result object is
 * returned whether or not this parsing ran.
 */
package com.lanreza.vidmate.dex.ut.analyse.homepage.main.js

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.UtParMap
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.operation.JsRetryRequest
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.dex.ut.util.UnicodeUtils

class JsHomePageOperation : JsRetryRequest() {
    override suspend fun start(param: JsonObject): JsonObject {
        // Set before super.start so the inherited request receives it inside param.
        param.addProperty("userAgent", RequestHeaderUtil.getUserAgent())

        val resData = super.start(param)
        if (AnalyseHelper.isSuccess(resData)) {
            val data = JsonUtils.getJsonObject(resData, "data")
            val hits = JsonUtils.getJsonObject(data, "content")
            UtParMap.getInstance().put(UtParMap.PC_FEATURED_RESPONSE, hits.toString())

            // Missing header or params objects become empty JsonObjects, so these helper fields
            // are overwritten with empty values rather than keeping data from an earlier call.
            val header = JsonUtils.getJsonObject(data, "header") ?: JsonObject()
            HomePageHelper.apply {
                commonHeader = JsonUtils.getJsonObject(header, "common") ?: JsonObject()
                idTokenHeader = JsonUtils.getJsonObject(header, "idToken") ?: JsonObject()
                // The token is read, unicode-unescaped and written back under the same key,
                // replacing the escaped value inside idTokenHeader.
                idTokenHeader.addProperty("x-youtube-identity-token",
                        UnicodeUtils.unescapeUnicode(JsonUtils.getString(idTokenHeader, "x-youtube-identity-token")))
                authuserHeader = JsonUtils.getJsonObject(header, "authuser") ?: JsonObject()
                pageId = JsonUtils.getString(authuserHeader, "x-goog-pageid")
                videoDetailHeader = JsonUtils.getJsonObject(header, "videoDetail") ?: JsonObject()
            }

            val params = JsonUtils.getJsonObject(data, "params") ?: JsonObject()
            HomePageHelper.apply {
                payload = JsonUtils.getJsonObject(params, "payload") ?: JsonObject()
                xsrfToken = UnicodeUtils.unescapeUnicode(JsonUtils.getString(params, "xsrfToken"))
                apiKey = JsonUtils.getString(params, "apiKey")
                isKidSignIn = JsonUtils.getBoolean(params, "isKidSignIn")
                // 获取Event相关字段
                JsonUtils.getJsonObject(params, "logEvent")?.apply {
                    // These four fields are assigned only when a logEvent object exists; otherwise
                    // they keep whatever an earlier call stored.
                    eventId = JsonUtils.getString(this, "eventId")
                    homeRId = JsonUtils.getString(this, "homeRId")
                    rootVe = JsonUtils.getInt(this, "rootVe", 3854)
                    trackingParams = JsonUtils.getString(this, "trackingParams")
                }
            }
            HomePageHelper.apply {
                // The this qualifier is required because inside apply the bare names params and
                // header resolve to the local vals, not the helper's properties.
                this.params = params
                this.header = header
            }
        }
        return resData
    }
}
