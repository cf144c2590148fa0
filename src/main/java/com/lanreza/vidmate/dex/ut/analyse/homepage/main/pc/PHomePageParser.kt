package com.lanreza.vidmate.dex.ut.analyse.homepage.main.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.UtParMap
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.HOME_PAGE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

/**
 * The "pc" twin of JsHomePageOperation: from the home page HTML it takes the page configuration
 * (ytcfg) into HomePageHelper and keeps ytInitialData as the cached first featured page, then
 * answers the same data {content, params, header} the JS service gives.
 */
class PHomePageParser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val initialData = JsonPathUtils.extractJson(originResponse, "var ytInitialData = ", "var ytInitialData=")?.value()
            ?: return failed(HOME_PAGE, "ytInitialData is empty", response)
        val config = JsonPathUtils.extractJson(originResponse, "ytcfg.set(", "ytcfg.set (")?.value()
            ?: return failed(HOME_PAGE, "ytcfg is empty", response)
        UtParMap.getInstance().put(UtParMap.PC_FEATURED_RESPONSE, initialData.toString())
        HomePageHelper.apply {
            apiKey = config.optString("INNERTUBE_API_KEY")
            xsrfToken = config.optString("XSRF_TOKEN")
            payload = JsonUtils.toJsonObject(config.optJSONObject("INNERTUBE_CONTEXT")) ?: JsonObject()
            sts = config.optString("STS")
            baseJsUrl = config.optString("PLAYER_JS_URL")
            eventId = config.optString("EVENT_ID")
            rootVe = config.optInt("ROOT_VE_TYPE", rootVe)
            trackingParams = initialData.optString("trackingParams")
            pageId = config.optString("DELEGATED_SESSION_ID")
            commonHeader = headers(
                "x-youtube-client-name" to config.optString("INNERTUBE_CONTEXT_CLIENT_NAME"),
                "x-youtube-client-version" to config.optString("INNERTUBE_CLIENT_VERSION"),
                "x-goog-visitor-id" to config.optString("VISITOR_DATA")
            )
            idTokenHeader = headers("x-youtube-identity-token" to config.optString("ID_TOKEN"))
            authuserHeader = headers(
                "x-goog-authuser" to config.optString("SESSION_INDEX"),
                "x-goog-pageid" to pageId
            )
            videoDetailHeader = headers(
                "x-youtube-page-cl" to config.optString("PAGE_CL"),
                "x-youtube-page-label" to config.optString("PAGE_BUILD_LABEL"),
                "x-youtube-variants-checksum" to config.optString("VARIANTS_CHECKSUM")
            )
            createCommonParams()
        }
        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("content", JsonUtils.toJsonObject(initialData))
            add("params", HomePageHelper.params)
            add("header", HomePageHelper.header)
        })
    }

    /** The headers whose value the page gave; an absent one is left out rather than sent empty. */
    private fun headers(vararg pairs: Pair<String, String>) = JsonObject().apply {
        pairs.filter { it.second.isNotEmpty() }.forEach { addProperty(it.first, it.second) }
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(HOME_PAGE_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    private companion object {
        /** No HOME_PAGE code is defined; the first page uses the _MORE code's base, as the others do. */
        const val HOME_PAGE = -450000
    }
}
