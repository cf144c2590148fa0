/*
 * Turns a YouTube next-page response into a list of related videos plus a continuation for the
 * following page. parse and parseMore both go through parseContent and differ only in the error
 * code and message used when the continuation items array is absent. parseRecommendList walks that
 * array, sends video entries through BaseAnalyser.parseVideoItem and continuation entries into a
 * shared moreParam object, which parseContent then serialises as params.nextPage.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.RELATED_VIDEO
import com.lanreza.vidmate.dex.ut.result.RELATED_VIDEO_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import org.json.JSONArray
import org.json.JSONObject

class PRelatedVideoParser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseContent(requestParam, response) ?: failed(RELATED_VIDEO, "contents is empty", response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return parseContent(requestParam, response) ?: failed(RELATED_VIDEO_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    private fun parseContent(request: JsonObject, response: JSONObject): JsonObject? {
        // Only a missing array leads to failure; an empty array still yields a success with empty
        // content.
        val items = JsonPathUtils.getJSONArray("onResponseReceivedEndpoints.appendContinuationItemsAction.continuationItems", response)
        if (items != null) {
            val extra = RequestParamHelper.extractParams(request)
            val originalUrl = JsonUtils.getString(extra, "videoUrl")

            val moreParam = JsonObject()
            val recommendItems = parseRecommendList(originalUrl, items, moreParam)
            val content = JsonArray()
            for (item in recommendItems) {
                val itemJson = item.convertToJson()
                content.add(itemJson)
            }
            val result = JsonObject()
            result.add("content", content)
            val params = JsonObject()
            // nextPage is added even when no continuation entry was found, in which case it is
            // serialised from an empty moreParam.
            params.addProperty("nextPage", JsonUtils.toJsonString(moreParam))
            result.add("params", params)
            return AnalyseHelper.parseSuccess(result)
        }
        return null
    }

    private fun parseRecommendList(url: String, contents: JSONArray, moreParam: JsonObject): List<Item> {
        return try {
            val recommendList = mutableListOf<Item>()
            if (!JsonUtils.isEmptyJSONArray(contents)) {
                val count = contents.length()
                for (i in 0 until count) {
                    val item = contents.getJSONObject(i)
                    // Each entry is matched by the first key found in this order, and entries with
                    // none of the four keys are skipped; for example an entry holding both
                    // itemSectionRenderer and compactVideoRenderer is read only as a section.
                    when {
                        item.has("compactAutoplayRenderer") -> {
                            val list = JsonPathUtils.getJSONArray("compactAutoplayRenderer.contents", item)
                            if (!JsonUtils.isEmptyJSONArray(list))
                                parseVideoItemList(list, recommendList)
                        }
                        item.has("itemSectionRenderer") -> {
                            val list = JsonPathUtils.getJSONArray("itemSectionRenderer.contents", item)
                            if (!JsonUtils.isEmptyJSONArray(list)) {
                                parseVideoItemList(list, recommendList)
                            }
                        }
                        item.has("compactVideoRenderer") -> {
                            createVideoItem(item, recommendList)
                        }
                        item.has("continuationItemRenderer") -> {
                            parseContinuationParam(url, item, moreParam)
                        }
                    }
                }
            }
            recommendList
        } catch (ex: Exception) {
            Logger.tag("PVideoDetailParser").error(ex, "parseRecommendList exception")
            mutableListOf()
        }
    }

    private fun parseVideoItemList(contents: JSONArray?, recommendList: MutableList<Item>) {
        if (!JsonUtils.isEmptyJSONArray(contents)) {
            // The non-null assertion assumes isEmptyJSONArray has treated a null array as empty.
            val count = contents!!.length()
            for (i in 0 until count) {
                val item = contents.getJSONObject(i)
                createVideoItem(item, recommendList)
            }
        }
    }

    private fun createVideoItem(item: JSONObject, recommendList: MutableList<Item>) {
        // Entries that parseVideoItem cannot turn into an Item come back null and are left out.
        val item = BaseAnalyser.parseVideoItem(item)
        if (item != null) {
            recommendList.add(item)
        }
    }

    internal fun parseContinuationParam(url: String, item: JSONObject, moreParam: JsonObject) {
        BaseAnalyser.parseContinuationParam(item, serviceName, moreParam)
        // url and videoUrl are added only when the base parser produced a continuation token, so
        // that a next-page request has both the token and the videoUrl that PRelatedVideoRequest
        // reads for its referer and payload.
        if (moreParam.has("continuation")) {
            val apiUrl = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl", item)
            moreParam.addProperty("url", apiUrl)
            moreParam.addProperty("videoUrl", url)
        }
    }
}
