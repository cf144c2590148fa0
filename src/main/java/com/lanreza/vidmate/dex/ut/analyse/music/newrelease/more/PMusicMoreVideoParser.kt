/*
 * Turns a browse response into a MusicShelfInfo result, or into an error result. parse reads the
 * grid items array and keeps only entries wrapped in musicTwoRowItemRenderer that
 * BaseAnalyser.parseMusicRowItem turns into an Item. It then wraps those items, with the header
 * title, under "content". parseMore always reports error -630100.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.newrelease.more

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class PMusicMoreVideoParser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // A missing or empty items array falls through to failed with code -630000, but a
        // non-empty array that yields no Items still succeeds with an empty itemList.
        return JsonPathUtils.getJsonArray("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.gridRenderer.items", response)?.run {
            takeIf { JsonUtils.isNotEmpty(this) }
        }?.run contents@{
            mutableListOf<Item>().run {
                val length = this@contents.length()
                (0 until length).forEach {
                    val jsonObject = this@contents.getJSONObject(it)
                    if (jsonObject.has("musicTwoRowItemRenderer")) {
                        // return@forEach skips only this element when the parsed value is not an
                        // Item, so three renderer entries with one non-Item give two items.
                        add(BaseAnalyser.parseMusicRowItem(jsonObject.getJSONObject("musicTwoRowItemRenderer")) as? Item ?: return@forEach)
                    }
                }
                this
            }.run {

                // The title is read from the response header, not from the items array, and
                // parseRuns gets null when that header path is absent.
                val name = BaseAnalyser.parseRuns(JsonPathUtils.getJsonArray("header.musicHeaderRenderer.title.runs", response))
                AnalyseHelper.parseSuccess(JsonObject().apply {
                    add("content",
                        MusicShelfInfo().apply {
                            title = name
                            itemList = this@run
                        }.convertToJson()
                    )
                })
            }

        } ?: failed(-630000, "contentArray is empty", response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(-630100, "no more video", response)
    }
}
