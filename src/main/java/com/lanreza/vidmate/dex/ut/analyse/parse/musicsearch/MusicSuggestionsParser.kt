/*
 * Turns a search suggestion response into a SearchResultPage: each section's
 * searchSuggestionsSectionRenderer.contents is walked in order, text suggestions become keyword
 * strings, and musicResponsiveListItemRenderer entries become Base items. A response whose
 * contents array is absent or empty is reported as a MUSIC_SEARCH_SUGGESTIONS failure, and
 * parseMore always fails.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.musicsearch

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.shelf.SearchResultPage
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_SEARCH_SUGGESTIONS
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class MusicSuggestionsParser: AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val contents = JsonPathUtils.getArray("contents", response)
        // Emptiness is judged by JsonUtils.isNotEmpty; a non-empty array whose sections hold no
        // suggestions still succeeds, with empty keyword and item lists.
        if (contents != null && JsonUtils.isNotEmpty(contents)) {
            val keywordItemList = mutableListOf<String>()
            val itemList = mutableListOf<Base>()
            for (index in 0 until contents.length()) {
                val contentObj = contents.getJSONObject(index)
                val contentArray =
                    JsonPathUtils.getArray("searchSuggestionsSectionRenderer.contents", contentObj)
                // Sections without the suggestions renderer contribute nothing; keywords and items
                // from all sections are appended in response order, e.g. two sections with 3 and 2
                // suggestions give 5 keywords.
                if (contentArray != null) {
                    for (i in 0 until contentArray.length()) {
                        val renderer = contentArray.getJSONObject(i)
                        // Each searchSuggestionRenderer adds exactly one keyword, joined from its
                        // suggestion runs by parseRuns; renderers of any other type are ignored.
                        if (renderer.has("searchSuggestionRenderer")) {
                            val keywordArray =
                                JsonPathUtils.getArray("searchSuggestionRenderer.suggestion.runs", renderer)
                            val keyword = BaseAnalyser.parseRuns(keywordArray)
                            keywordItemList.add(keyword)
                        } else if (renderer.has("musicResponsiveListItemRenderer")) {
                            val itemObj = renderer.getJSONObject("musicResponsiveListItemRenderer")
                            val item = BaseAnalyser.parseMusicListItem(itemObj)
                            // A list item that parseMusicListItem cannot turn into a Base is
                            // skipped.
                            if (item != null) {
                                itemList.add(item)
                            }
                        }
                    }
                }
            }
            val header = JsonPathUtils.getArray("header.musicHeaderRenderer.title.runs", response)
            val title = BaseAnalyser.parseRuns(header)
            val content4us = JsonObject()
            val suggestion = SearchResultPage()
            suggestion.keywords = keywordItemList
            suggestion.itemList = itemList
            content4us.add("content", suggestion.convertToJson())
            return AnalyseHelper.parseSuccess(content4us)
        } else {
            return failed(MUSIC_SEARCH_SUGGESTIONS, "contentArray is empty", response)
        }
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(-711100, "no more moods for you", response)
    }
}
