/*
 * Keeps, in one process-wide object, the values taken from a successful home-page response, and
 * turns them into the params and header objects that later requests send.
 * JsMusicHomePageOperation.start assigns the fields, and createCommonParams then writes the token,
 * key and payload into params and nests the three header parts into header. createCommonParams has
 * to run after those fields are set, or it writes the empty defaults. When the stored payload has
 * no "client" key, a fixed built-in payload takes its place.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.homePage

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil

/**
 * Shared state: JsMusicHomePageOperation (or, on "pc", PMusicHomePageParser) fills these fields
 * from a successful response, and
 * createCommonParams reads them. There is one instance, so the last response to arrive wins.
 */
object MusicHomePageHelper {
    /**
     * Read from the "x-goog-pageid" entry of authuserHeader and left empty until a response has
     * been parsed.
     */
    var pageId: String = ""

    /**
     * Replaced by the response's params object; createCommonParams edits that same instance in
     * place, not a copy.
     */
    var params: JsonObject = JsonObject()

    var header: JsonObject = JsonObject()

    var xsrfToken: String = ""

    /**
     * The getter is renamed so it does not clash on the JVM with the explicit getApiKey() below,
     * which has the same signature.
     */
    @get:JvmName("apiKeyValue")
    var apiKey: String = ""

    var trackingParams: String = ""

    /**
     * The getter is renamed for the same reason, so the copying getPayload() below can exist
     * beside it.
     */
    @get:JvmName("payloadValue")
    var payload: JsonObject = JsonObject()

    /**
     * Along with idTokenHeader and authuserHeader, these are nested into header under "common",
     * "idToken" and "authuser" by createCommonParams.
     */
    var commonHeader = JsonObject()

    var idTokenHeader = JsonObject()

    var authuserHeader = JsonObject()

    /**
     * Sent as clientVersion only in the payload built by createDefaultPayload.
     */
    const val defaultClientVersion = "1.20211213.00.00"

    /**
     * <params>
     *      <payload>{}</payload>
     *      <xsrfToken></xsrfToken>:
     *      <apiKey></apiKey>:
     * </params>
     */
    fun createCommonParams() {
        // params
        val params = params
        // addProperty replaces an existing key, so calling this again overwrites the values
        // instead of adding duplicates.
        params.addProperty("xsrfToken", xsrfToken)
        params.addProperty("apiKey", apiKey)
        // An empty payload, which is the default before any response, has no "client" key and is
        // swapped for a new default. The stored payload field itself is not changed.
        val payload = if (payload.has("client")) payload else createDefaultPayload()
        // Gson stores the object itself, so params and payload share one object when the stored
        // payload is used.
        params.add("payload", payload)

        // header
        val header = header
        // Existing "common", "idToken" and "authuser" entries in header are overwritten by the
        // parts held here.
        header.add("common", commonHeader)
        header.add("idToken", idTokenHeader)
        header.add("authuser", authuserHeader)
    }

    fun getApiKey() = apiKey
    /** A copy: each request edits the context it sends, not the page's. */
    fun getPayload(): JsonObject = payload.deepCopy()

    /**
     * Builds a new, fixed client context on every call; only userAgent can differ between calls,
     * because it comes from RequestHeaderUtil.
     */
    fun createDefaultPayload(): JsonObject {
        return JsonObject().apply {
            add("client", JsonObject().apply {
                addProperty("remoteHost", "203.0.113.18")
                addProperty("deviceMake", "Apple")
                addProperty("deviceModel", "")
                addProperty("visitorData", "Cgt6YjluR29wd1h5MCj20YaOBg%3D%3D")
                addProperty("userAgent", RequestHeaderUtil.getUserAgent())
                addProperty("clientName", "WEB_REMIX")
                addProperty("clientVersion", defaultClientVersion)
                addProperty("osName", "Macintosh")
                addProperty("osVersion", "10_15_7")
                addProperty("originalUrl", "https://music.youtube.com/")
                addProperty("screenPixelDensity", 2)
                addProperty("platform", "DESKTOP")
                addProperty("clientFormFactor", "UNKNOWN_FORM_FACTOR")
                add(
                    "configInfo",
                    JsonObject().apply {
                        addProperty("appInstallData", "CPbRho4GEL3rrQUQkdetBRDc660FELfLrQUQu8f9EhD9uP0SENi-rQU%3D")
                    })
                addProperty("screenDensityFloat", 2)
                addProperty("browserName", "Chrome")
                addProperty("browserVersion", "87.0.4280.88")
                addProperty("screenWidthPoints", 766)
                addProperty("screenHeightPoints", 709)
                // 480 minutes is an offset of eight hours ahead of UTC.
                addProperty("utcOffsetMinutes", 480)
                addProperty("userInterfaceTheme", "USER_INTERFACE_THEME_LIGHT")
                add("musicAppInfo", JsonObject().apply {
                    addProperty("pwaInstallabilityStatus", "PWA_INSTALLABILITY_STATUS_CAN_BE_INSTALLED")
                    addProperty("webDisplayMode", "WEB_DISPLAY_MODE_BROWSER")
                    addProperty("musicActivityMasterSwitch", "MUSIC_ACTIVITY_MASTER_SWITCH_INDETERMINATE")
                    addProperty("musicLocationMasterSwitch", "MUSIC_LOCATION_MASTER_SWITCH_INDETERMINATE")
                })
            })
            // The user, request and clickTracking sections sit beside client, at the top level of
            // the payload.
            add("user", JsonObject().apply {
                addProperty("lockedSafetyMode", false)
            })
            add("request", JsonObject().apply {
                addProperty("useSsl", true)
                add("internalExperimentFlags", JsonArray())
                add("consistencyTokenJars", JsonArray())
            })
            add("clickTracking", JsonObject().apply {
                addProperty("clickTrackingParams", "CAQQ2qgBGAAiEwi2namj1PT0AhVgR0wIHdQrAZ8=")
            })
        }
    }
}
