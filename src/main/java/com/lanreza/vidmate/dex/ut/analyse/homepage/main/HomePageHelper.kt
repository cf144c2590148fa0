/*
 * Holds the tokens, tracking values and request sections of the current home page session as
 * process-wide mutable state, filled from outside, for example by HomePageStorage. Once the fields
 * are set, createCommonParams folds them into the shared params and header objects. getPayload
 * hands out a deep copy, while params keeps the live payload. createDefaultPayload supplies a
 * fixed web client context when the payload has none.
 */
package com.lanreza.vidmate.dex.ut.analyse.homepage.main

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil

object HomePageHelper {
    
    const val defaultClientVersion = "2.20210903.05.01"
    
    /**
     * The JvmName getters keep the property getters from clashing on the JVM with the explicit
     * getApiKey, isKidSignIn, getPageId, getPayload, getXsrfToken and getHeader functions below.
     */
    @get:JvmName("isKidSignInValue")
    var isKidSignIn = false
    var eventId = ""
    var homeRId = ""
    var rootVe = 3854
    var trackingParams = ""
    @get:JvmName("pageIdValue")
    var pageId = ""
    var sts = ""
    var baseJsUrl = ""
    /**
     * createCommonParams adds into these same objects, overwriting keys instead of replacing the
     * objects, so anything holding a reference sees the new values.
     */
    var params = JsonObject()
    @get:JvmName("headerValue")
    var header = JsonObject()
    
    @get:JvmName("apiKeyValue")
    var apiKey = ""
    @get:JvmName("xsrfTokenValue")
    var xsrfToken = ""
    @get:JvmName("payloadValue")
    var payload = JsonObject()
    var commonHeader = JsonObject()
    var idTokenHeader = JsonObject()
    var authuserHeader = JsonObject()
    var videoDetailHeader = JsonObject()
    var searchParams = JsonObject()
    
    /**
     * Call this after the fields are set. The header sections are added by reference, so later
     * edits to commonHeader and the others show through header.
     */
    fun createCommonParams() {
        params.run {
            addProperty("xsrfToken", xsrfToken)
            addProperty("apiKey", apiKey)
            addProperty("isKidSignIn", isKidSignIn)
            // A payload without a client section is replaced here by a fresh default. The default
            // is not written back into payload.
            add("payload", if (payload.has("client")) payload else createDefaultPayload())
            add("logEvent", JsonObject().run {
                addProperty("eventId", eventId)
                addProperty("homeRId", homeRId)
                addProperty("rootVe", rootVe)
                addProperty("trackingParams", trackingParams)
                this
            })
            add("search", searchParams)
        }
        header.run {
            add("common", commonHeader)
            add("idToken", idTokenHeader)
            add("authuser", authuserHeader)
            add("videoDetail", videoDetailHeader)
        }
    }
    
    fun getApiKey() = apiKey
    /** A copy: each request edits the context it sends, not the page's. */
    fun getPayload(): JsonObject = payload.deepCopy()
    fun getXsrfToken() = xsrfToken
    fun isKidSignIn() = isKidSignIn
    fun getPageId() = pageId
    fun getHeader() = header

    // Fallback desktop web request payload, used when the stored payload has no client section.
    fun createDefaultPayload(): JsonObject {
        // Builds a new object on each call, so callers can change it freely. Only the user agent
        // is read at run time, from RequestHeaderUtil.
        return JsonObject().run {
            add("client", JsonObject().run {
                addProperty("remoteHost", "203.0.113.10")
                addProperty("deviceMake", "Apple")
                addProperty("deviceModel", "")
                addProperty("visitorData", "CgtBQzhiNlNobnBYZyjujcyFBg%3D%3D")
                addProperty("userAgent", RequestHeaderUtil.getUserAgent())
                addProperty("clientName", "WEB")
                addProperty("clientVersion", defaultClientVersion)
                addProperty("osName", "Macintosh")
                addProperty("osVersion", "10_13_6")
                addProperty("originalUrl", "https://www.youtube.com/")
                addProperty("screenPixelDensity", 2)
                addProperty("platform", "DESKTOP")
                addProperty("clientFormFactor", "UNKNOWN_FORM_FACTOR")
                addProperty("screenDensityFloat", 2)
                addProperty("browserName", "Chrome")
                addProperty("browserVersion", "87.0.4280.88")
                addProperty("screenWidthPoints", 766)
                addProperty("screenHeightPoints", 709)
                addProperty("utcOffsetMinutes", 480)
                addProperty("userInterfaceTheme", "USER_INTERFACE_THEME_LIGHT")
                
                add("mainAppWebInfo", JsonObject().run {
                    addProperty("graftUrl", "https://www.youtube.com/")
                    addProperty("webDisplayMode", "WEB_DISPLAY_MODE_BROWSER")
                    this
                })
                this
            })
            
            add("user", JsonObject().run {
                addProperty("lockedSafetyMode", false)
                this
            })
            
            add("request", JsonObject().run {
                addProperty("useSsl", true)
                add("internalExperimentFlags", com.google.gson.JsonArray())
                add("consistencyTokenJars", com.google.gson.JsonArray())
                this
            })
            
            add("clickTracking", JsonObject().run {
                addProperty("clickTrackingParams", "IhMI6dqmz6S27wIV2FGFCh38fgv5")
                this
            })
            this
        }
    }
    
}
