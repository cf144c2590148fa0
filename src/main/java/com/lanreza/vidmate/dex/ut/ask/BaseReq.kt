/*
 * Builds the JSON bodies and request URLs for YouTube's youtubei v1 endpoints, with one set for
 * the main site and one for the music site. The constructor settles an API key for each site once,
 * and every URL string is fixed from that key. Callers fill the payload, rootMap and header maps
 * (or their music counterparts) before calling createRequestPayload or createMusicRequestPayload.
 * Each of those methods merges the filled maps with a base context taken from HomePageHelper or
 * MusicHomePageHelper. The explicit getX functions at the end exist alongside properties whose JVM
 * getters are renamed, so both forms can be called.
 */
package com.lanreza.vidmate.dex.ut.ask

import android.util.Base64
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.analyse.UtParMap
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.analyse.music.homePage.MusicHomePageHelper
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger

abstract class BaseReq {
    /**
     * Filled in init by Base64-decoding a fixed string and lowering every character by one code
     * point. It is used as the key whenever a helper returns an empty API key.
     */
    var proguardKey = ""
    /**
     * Renaming the JVM getter avoids a signature clash with the explicit getRequestKey() below.
     * The same pattern is used for the other annotated properties.
     */
    @get:JvmName("requestKeyValue")
    protected val requestKey: String

    /*
     *
     * Request URL
     *
     */
    @get:JvmName("postRequestUrlValue")
    val postRequestUrl: String
    /**
     * Each URL is built once in init, so a key that changes later is only picked up by a new
     * instance.
     */
    val searchRequestUrl: String
    val editPlaylistUrl: String
    val editHistoryUrl: String
    @get:JvmName("addToPlaylistUrlValue")
    val addToPlaylistUrl: String
    val createPlaylistUrl: String
    val accountInfoUrl: String
    val guideUrl: String
    val unseenCountUrl: String
    val notificationMenuUrl: String
    val logEventUrl: String
    val detailNextUrl: String
    val detailPlayerUrl: String
    val reelItemWatchUrl: String
    val reelWatchSequenceUrl: String
    val videoPlayerUrl: String
    val videoDetailNextUrl: String
    val videoDetailPlayerUrl: String

    /**
     *
     * This part is used for youtube request
     */
    @get:JvmName("payloadValue")
    var payload: MutableMap<String, String?> = LinkedHashMap()
    /**
     * Holds header maps that this class never reads itself; they are kept here for subclasses or
     * callers.
     */
    var extraHeader: MutableMap<String, String> = LinkedHashMap()
    /**
     * The setter is renamed too, so that setSpecialHeader() below can exist as a plain function.
     */
    @get:JvmName("specialHeaderValue")
    @set:JvmName("specialHeaderValue")
    var specialHeader: MutableMap<String, String> = LinkedHashMap()
    /**
     * Values are copied as top-level fields of the main request body by createRequestPayload,
     * after context and continuation.
     */
    @get:JvmName("rootMapValue")
    var rootMap: MutableMap<String, Any?> = LinkedHashMap()
    /**
     * Returns an object with a "context" member (client, request, adSignalsInfo, user, optional
     * clientScreenNonce, clickTracking), an optional "continuation", and then every rootMap entry.
     * Any exception inside the try is logged, and an empty JsonObject is returned instead.
     */
    fun createRequestPayload(requestParam: JsonObject): JsonObject {
        val nextP = JsonUtils.getString(requestParam, "nextPage")
        val nextPage = EndpointParser.resolve(nextP)
        var continuation = JsonUtils.getString(nextPage, "continuation")

        var clickTrackingParams = JsonUtils.getString(nextPage, "clickTrackingParams")
        // A non-empty value in payload wins over the one parsed from nextPage. If nextPage gives
        // "abc" and payload holds "xyz", "xyz" is sent; an empty or null payload value keeps
        // "abc".
        val mClickTrackingParams = payload["clickTrackingParams"]
        if (!mClickTrackingParams.isNullOrEmpty()) {
            clickTrackingParams = mClickTrackingParams
        }

        // Uses the same override rule as clickTrackingParams. The lookups above run outside the
        // try, so their exceptions reach the caller.
        val mContinuation = payload["continuation"]
        if (!mContinuation.isNullOrEmpty()) {
            continuation = mContinuation
        }
        /**
         * Screen ID
         */
        val clientScreenNonce =  UtParMap.getInstance().get(UtParMap.YTB_CSN) as String?
        try {
            // Falls back to the helper's default payload when the stored one has no "client"
            // member. Each missing section then becomes a fresh empty object.
            var rp = HomePageHelper.getPayload()
            if (!rp.has("client")) rp = HomePageHelper.createDefaultPayload()
            val client = JsonUtils.getObject(rp, "client") ?: JsonObject()
            val user = JsonUtils.getObject(rp, "user") ?: JsonObject()
            val request = JsonUtils.getObject(rp, "request") ?: JsonObject()
            val clickTracking = JsonUtils.getObject(rp, "clickTracking") ?: JsonObject()

            // hl and gl are always written from requestParam, while originalUrl is only added when
            // payload has a non-empty value.
            val mOriginalUrl = payload["originalUrl"]
            if (!mOriginalUrl.isNullOrEmpty()) {
                client.addProperty("originalUrl", payload["originalUrl"])
            }
            client.addProperty("hl", RequestParamHelper.getHl(requestParam))
            client.addProperty("gl", RequestParamHelper.getGl(requestParam))

            // mainAppWebInfo is only updated if client already contains it. The graftUrl is also
            // written back into the caller's requestParam.
            val mGraftUrl = payload["graftUrl"]
            if (!mGraftUrl.isNullOrEmpty()) {
                val mainAppWebInfo = JsonUtils.getObject(client, "mainAppWebInfo")
                    mainAppWebInfo?.addProperty("graftUrl", payload["graftUrl"])
                requestParam.addProperty("graftUrl", payload["graftUrl"])
            }

            // The user flag is either set to true or removed, so a value left in the base payload
            // never survives a call where the mode is off.
            if (RequestParamHelper.isSafeMode(requestParam)) {
                user.addProperty("enableSafetyMode", true)
            } else {
                user.remove("enableSafetyMode")
            }
            // Nothing is written when the value is empty, so whatever clickTracking already holds
            // is kept.
            if (clickTrackingParams.isNotEmpty()) clickTracking.addProperty("clickTrackingParams", clickTrackingParams)

            // The main-site request always carries this fixed consent block; the music variant
            // sends adSignalsInfo empty.
            val adSignalsInfo = JsonObject()
            val consentBumpParams = JsonObject()
            consentBumpParams.addProperty("consentHostnameOverride", "https://www.youtube.com")
            consentBumpParams.addProperty("urlOverride", "")
            adSignalsInfo.add("consentBumpParams", consentBumpParams)

            val p = JsonObject()
            val cx = JsonObject()
            cx.add("client", client)
            cx.add("request", request)
            cx.add("adSignalsInfo", adSignalsInfo)
            cx.add("user", user)
            if (!clientScreenNonce.isNullOrEmpty()) {
                cx.addProperty("clientScreenNonce", clientScreenNonce)
            }
            cx.add("clickTracking", clickTracking)
            p.add("context", cx)
            if (continuation.isNotEmpty()) {
                p.addProperty("continuation", continuation)
            }
            // Entries are added after "context" and "continuation", so a rootMap key with either
            // name replaces them. A null value falls to the else branch and is sent as the string
            // "null".
            if (rootMap.isNotEmpty()) {
                for (r in rootMap) {
                    when (val dd = r.value) {
                        is JsonObject -> p.add(r.key, dd)
                        is JsonArray -> p.add(r.key, dd)
                        is JsonPrimitive -> {
                            when {
                                // Numeric JsonPrimitives go through asInt, so 2.5 is sent as 2.
                                // Plain Kotlin Long, Float and Double values keep their type
                                // through the Number branch.
                                dd.isNumber -> p.addProperty(r.key, dd.asInt)
                                dd.isString -> p.addProperty(r.key, dd.asString)
                                dd.isBoolean -> p.addProperty(r.key, dd.asBoolean)
                            }
                        }
                        is Boolean -> p.addProperty(r.key, dd)
                        is Int, is Long, is Float, is Double -> p.addProperty(r.key, dd as Number)
                        is Char -> p.addProperty(r.key, dd)
                        else ->  p.addProperty(r.key, dd.toString())
                    }
                }
            }
            return p
        } catch (e: java.lang.Exception) {
            Logger.tag("BaseRequest").error(e, "Get Params Error")
            return JsonObject()
        }
    }





    /**
     * Follows the same steps as createRequestPayload but reads musicPayload and musicRootMap.
     * Unlike the main-site version, it never adds a continuation and it sends adSignalsInfo as an
     * empty object.
     */
    fun createMusicRequestPayload(requestParam: JsonObject): JsonObject {
        val nextP = JsonUtils.getString(requestParam, "nextPage")
        val nextPage = EndpointParser.resolve(nextP)

        var clickTrackingParams = JsonUtils.getString(nextPage, "clickTrackingParams")
        val mClickTrackingParams = musicPayload["clickTrackingParams"]
        if (!mClickTrackingParams.isNullOrEmpty()) {
            clickTrackingParams = mClickTrackingParams
        }

        /**
         * Screen ID
         */
        val clientScreenNonce =  UtParMap.getInstance().get(UtParMap.YTB_CSN) as String?
        try {
            var rp = MusicHomePageHelper.getPayload()
            if (!rp.has("client")) rp = MusicHomePageHelper.createDefaultPayload()
            val client = JsonUtils.getObject(rp, "client") ?: JsonObject()
            val user = JsonUtils.getObject(rp, "user") ?: JsonObject()
            val request = JsonUtils.getObject(rp, "request") ?: JsonObject()
            val clickTracking = JsonUtils.getObject(rp, "clickTracking") ?: JsonObject()

            val mOriginalUrl = musicPayload["originalUrl"]
            if (!mOriginalUrl.isNullOrEmpty()) {
                client.addProperty("originalUrl", musicPayload["originalUrl"])
            }
            client.addProperty("hl", RequestParamHelper.getHl(requestParam))
            client.addProperty("gl", RequestParamHelper.getGl(requestParam))

            val mGraftUrl = musicPayload["graftUrl"]
            if (!mGraftUrl.isNullOrEmpty()) {
                val mainAppWebInfo = JsonUtils.getObject(client, "mainAppWebInfo")
                mainAppWebInfo?.addProperty("graftUrl", musicPayload["graftUrl"])
                requestParam.addProperty("graftUrl", musicPayload["graftUrl"])
            }

            if (RequestParamHelper.isSafeMode(requestParam)) {
                user.addProperty("enableSafetyMode", true)
            } else {
                user.remove("enableSafetyMode")
            }
            if (clickTrackingParams.isNotEmpty()) clickTracking.addProperty("clickTrackingParams", clickTrackingParams)

            // Left empty on purpose compared with the main-site body; no consentBumpParams are
            // attached.
            val adSignalsInfo = JsonObject()

            val p = JsonObject()
            val cx = JsonObject()
            cx.add("client", client)
            cx.add("request", request)
            cx.add("adSignalsInfo", adSignalsInfo)
            cx.add("user", user)
            if (!clientScreenNonce.isNullOrEmpty()) {
                cx.addProperty("clientScreenNonce", clientScreenNonce)
            }
            cx.add("clickTracking", clickTracking)
            p.add("context", cx)
            // The same type dispatch as the main-site loop applies here. The map's value type is
            // non-null, so the "null" string case cannot occur.
            if (musicRootMap.isNotEmpty()) {
                for (r in musicRootMap) {
                    when (val dd = r.value) {
                        is JsonObject -> p.add(r.key, dd)
                        is JsonArray -> p.add(r.key, dd)
                        is JsonPrimitive -> {
                            when {
                                dd.isNumber -> p.addProperty(r.key, dd.asInt)
                                dd.isString -> p.addProperty(r.key, dd.asString)
                                dd.isBoolean -> p.addProperty(r.key, dd.asBoolean)
                            }
                        }
                        is Boolean -> p.addProperty(r.key, dd)
                        is Int, is Long, is Float, is Double -> p.addProperty(r.key, dd as Number)
                        is Char -> p.addProperty(r.key, dd)
                        else ->  p.addProperty(r.key, dd.toString())
                    }
                }
            }
            return p
        } catch (e: java.lang.Exception) {
            Logger.tag("BaseRequest").error(e, "Get Params Error")
            return JsonObject()
        }
    }

    /**
     *
     * This part is used for youtube music request
     */
    @get:JvmName("musicPayloadValue")
    var musicPayload: MutableMap<String, String?> = LinkedHashMap()
    /**
     * These music header maps are not read by this class.
     */
    var musicExtraHeader: MutableMap<String, String> = LinkedHashMap()
    var musicSpecialHeader: MutableMap<String, String> = LinkedHashMap()
    @get:JvmName("musicRootMapValue")
    var musicRootMap: MutableMap<String, Any > = LinkedHashMap()

    protected val musicRequestKey: String
    @get:JvmName("musicPostRequestUrlValue")
    val musicPostRequestUrl: String
    val musicAddToPlaylistUrl: String
    @get:JvmName("musicPlayerRequestUrlValue")
    val musicPlayerRequestUrl: String
    val musicNextRequestUrl: String
    val musicSearchSuggestionsRequestUrl: String
    val musicSearchRequestUrl: String

    /**
     * Initializers run in declaration order, so the payload and map fields above are already set
     * here. proguardKey must be computed before both keys because it is their fallback.
     */
    init {
        val builder = StringBuilder()
        val charArray = "Qkp7YlR6QlBgR0szVG1yVjlSNVRVRklNSERqbXhgWjpgMjJyZFg5".toCharArray()
        val str = String(Base64.decode(String(charArray), Base64.NO_WRAP))
        // Each decoded character is shifted down by one, so a decoded 'B' is appended as 'A'.
        for (character in str) {
            builder.append(character - 1)
        }
        proguardKey = builder.toString()
        // If HomePageHelper returns "" the decoded proguardKey is used; any non-empty key is used
        // as is.
        val mKey = HomePageHelper.getApiKey()
        requestKey =  mKey.ifEmpty { proguardKey }
        /**
         * Url
         */
        postRequestUrl = "https://www.youtube.com/youtubei/v1/browse?key=$requestKey"
        searchRequestUrl = "https://www.youtube.com/youtubei/v1/search?key=$requestKey"
        editPlaylistUrl = "https://www.youtube.com/youtubei/v1/browse/edit_playlist?key=$requestKey"
        editHistoryUrl = "https://www.youtube.com/youtubei/v1/feedback?key=$requestKey"
        addToPlaylistUrl = "https://www.youtube.com/youtubei/v1/playlist/get_add_to_playlist?key=$requestKey"
        createPlaylistUrl = "https://www.youtube.com/youtubei/v1/playlist/create?key=$requestKey"
        accountInfoUrl = "https://www.youtube.com/youtubei/v1/account/account_menu?key=$requestKey"
        guideUrl = "https://www.youtube.com/youtubei/v1/guide?key=$requestKey"
        unseenCountUrl = "https://www.youtube.com/youtubei/v1/notification/get_unseen_count?key=$requestKey"
        notificationMenuUrl = "https://www.youtube.com/youtubei/v1/notification/get_notification_menu?key=$requestKey"
        // This is the only main-site URL that adds alt=json before the key.
        logEventUrl = "https://www.youtube.com/youtubei/v1/log_event?alt=json&key=$requestKey"
        detailNextUrl  = "https://www.youtube.com/youtubei/v1/next?key=$requestKey"
        detailPlayerUrl = "https://www.youtube.com/youtubei/v1/player?key=$requestKey"
        reelItemWatchUrl = "https://www.youtube.com/youtubei/v1/reel/reel_item_watch?key=$requestKey"
        reelWatchSequenceUrl = "https://www.youtube.com/youtubei/v1/reel/reel_watch_sequence?key=$requestKey"

        // These strings are the same as detailPlayerUrl and detailNextUrl, so both names reach the
        // same endpoints.
        videoPlayerUrl = "https://www.youtube.com/youtubei/v1/player?key=$requestKey"
        videoDetailNextUrl = "https://www.youtube.com/youtubei/v1/next?key=$requestKey"
        videoDetailPlayerUrl = "https://www.youtube.com/youtubei/v1/player?key=$requestKey"

        /**
         *
         * Update Music
         */
        val mMusicKey = MusicHomePageHelper.getApiKey()
        // The music key follows the same fallback rule as the main one, using its own helper's
        // key.
        musicRequestKey =  mMusicKey.ifEmpty { proguardKey }
        musicPostRequestUrl = "https://music.youtube.com/youtubei/v1/browse?key=$musicRequestKey"
        // Among the music URLs, only this one adds alt=json.
        musicAddToPlaylistUrl = "https://music.youtube.com/youtubei/v1/playlist/get_add_to_playlist?alt=json&key=$musicRequestKey"
        musicPlayerRequestUrl = "https://music.youtube.com/youtubei/v1/player?key=$musicRequestKey"
        musicNextRequestUrl = "https://music.youtube.com/youtubei/v1/next?key=$musicRequestKey"
        musicSearchSuggestionsRequestUrl = "https://music.youtube.com/youtubei/v1/music/get_search_suggestions?key=$musicRequestKey"
        musicSearchRequestUrl = "https://music.youtube.com/youtubei/v1/search?key=$musicRequestKey"
    }

    /**
     * These return the live mutable maps rather than copies, so changes made through them affect
     * the next payload build.
     */
    fun getRequestKey() = requestKey
    fun getPostRequestUrl() = postRequestUrl
    fun getAddToPlaylistUrl() = addToPlaylistUrl
    fun getPayload() = payload
    fun getSpecialHeader() = specialHeader
    fun getRootMap() = rootMap
    fun getMusicPayload() = musicPayload
    fun getMusicRootMap() = musicRootMap
    fun getMusicPostRequestUrl() = musicPostRequestUrl
    fun getMusicPlayerRequestUrl() = musicPlayerRequestUrl
    /**
     * Swaps in the caller's map reference instead of merging into the existing headers.
     */
    fun setSpecialHeader(header: MutableMap<String, String>) {
        specialHeader = header
    }
}
