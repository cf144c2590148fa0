package com.lanreza.vidmate.dex.ut.analyse.music.homePage.pc

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.UtParMap
import com.lanreza.vidmate.dex.ut.analyse.music.homePage.MusicHomePageHelper
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_FEATURED
import com.lanreza.vidmate.dex.ut.result.MUSIC_FEATURED_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

/**
 * The "pc" twin of JsMusicHomePageOperation. From the home page HTML (originResponse) it reads
 * the page config (ytcfg) and the initial data, fills MusicHomePageHelper and the UtParMap
 * PC_MUSIC_* keys as the JS operation does, and answers the same data:
 * {content: home browse response, tabs: [{tabName, tabId, clickTrackingParams}], header, params}.
 */
class PMusicHomePageParser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val initialData = parseInitialData(originResponse)
        // The page's own browse response is the featured content; without it the page is unusable.
        val content = JsonUtils.toJsonObject(initialData["/browse"])
            ?: return failed(MUSIC_FEATURED, "content is empty", response)
        val tabs = parseTabs(initialData["/guide"])
        val config = JsonPathUtils.extractJson(originResponse, "ytcfg.set(", "ytcfg.set (")?.value() ?: JSONObject()

        UtParMap.getInstance().put(UtParMap.PC_MUSIC_FEATURED_RESPONSE, content.toString())
        tabs.forEach {
            val tab = it.asJsonObject
            val keys = TAB_KEYS[JsonUtils.getString(tab, "tabName")] ?: return@forEach
            UtParMap.getInstance().put(keys.first, JsonUtils.getString(tab, "tabId"))
            UtParMap.getInstance().put(keys.second, JsonUtils.getString(tab, "clickTrackingParams"))
        }

        MusicHomePageHelper.apply {
            commonHeader = JsonObject().apply {
                putIfNotEmpty("x-youtube-client-name", config.optString("INNERTUBE_CONTEXT_CLIENT_NAME"))
                putIfNotEmpty("x-youtube-client-version", config.optString("INNERTUBE_CLIENT_VERSION"))
            }
            idTokenHeader = JsonObject().apply {
                putIfNotEmpty("x-youtube-identity-token", config.optString("ID_TOKEN"))
            }
            authuserHeader = JsonObject().apply {
                putIfNotEmpty("x-goog-authuser", config.optString("SESSION_INDEX"))
                putIfNotEmpty("x-goog-pageid", config.optString("DELEGATED_SESSION_ID"))
            }
            pageId = JsonUtils.getString(authuserHeader, "x-goog-pageid")
            payload = JsonUtils.toJsonObject(config.optJSONObject("INNERTUBE_CONTEXT")) ?: JsonObject()
            xsrfToken = config.optString("XSRF_TOKEN")
            apiKey = config.optString("INNERTUBE_API_KEY")
            // Gathers the fields above into params and header, the shape the JS operation answers.
            createCommonParams()
        }

        return AnalyseHelper.parseSuccess(JsonObject().apply {
            add("content", content)
            add("tabs", tabs)
            add("header", MusicHomePageHelper.header.deepCopy())
            add("params", MusicHomePageHelper.params.deepCopy())
        })
    }

    /**
     * The home page is read whole, so there is never a next page.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(MUSIC_FEATURED_MORE, "no more featured", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * The page hands its first responses over as
     * `initialData.push({path: '\/browse', params: JSON.parse('..'), data: '..'})`, each data a
     * JS-escaped JSON string. Keyed by path ("/browse", "/guide").
     */
    private fun parseInitialData(page: String): Map<String, JSONObject> {
        val result = LinkedHashMap<String, JSONObject>()
        page.split("initialData.push({path: '").drop(1).forEach { push ->
            val path = push.substringBefore("'").replace("\\/", "/")
            JsonPathUtils.findSectionQuoted(push, "data: '", "'")?.value()?.let { result[path] = it }
        }
        return result
    }

    /**
     * The guide's Home, Explore and Library entries, named as the JS operation names them.
     */
    private fun parseTabs(guide: JSONObject?): JsonArray {
        val tabs = JsonArray()
        val sections = guide?.optJSONArray("items") ?: return tabs
        for (i in 0 until sections.length()) {
            val entries = JsonPathUtils.getArray("guideSectionRenderer.items", sections.optJSONObject(i)) ?: continue
            for (j in 0 until entries.length()) {
                val endpoint = JsonPathUtils.getObject("guideEntryRenderer.navigationEndpoint", entries.optJSONObject(j)) ?: continue
                val tabId = JsonPathUtils.getString("browseEndpoint.browseId", endpoint)
                val tabName = TAB_NAMES[tabId] ?: continue
                tabs.add(JsonObject().apply {
                    addProperty("tabName", tabName)
                    addProperty("tabId", tabId)
                    addProperty("clickTrackingParams", endpoint.optString("clickTrackingParams"))
                })
            }
        }
        return tabs
    }

    private fun JsonObject.putIfNotEmpty(key: String, value: String) {
        if (value.isNotEmpty()) addProperty(key, value)
    }

    private companion object {
        val TAB_NAMES = mapOf(
            "FEmusic_home" to "home",
            "FEmusic_explore" to "explore",
            "FEmusic_library_landing" to "library"
        )

        // tabName -> (id key, clickTrackingParams key)
        val TAB_KEYS = mapOf(
            "home" to (UtParMap.PC_MUSIC_HOME_TAG_ID to UtParMap.PC_MUSIC_HOME_TAG_CLICKTRACKINGPARAMS),
            "explore" to (UtParMap.PC_MUSIC_EXPLORE_TAG_ID to UtParMap.PC_MUSIC_EXPLORE_TAG_CLICKTRACKINGPARAMS),
            "library" to (UtParMap.PC_MUSIC_LIBRARY_TAG_ID to UtParMap.PC_MUSIC_LIBRARY_TAG_CLICKTRACKINGPARAMS)
        )
    }
}
