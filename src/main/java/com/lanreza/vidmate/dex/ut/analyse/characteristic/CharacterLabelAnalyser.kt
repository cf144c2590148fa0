/*
 * Parses a chip-filtered feed reply and its continuation pages into video and mix items plus a
 * next-page token. parse reads reload commands and parseMore reads append actions, but both walk
 * the entries the same way. richItemRenderer entries become items through BaseAnalyser, and a
 * continuationItemRenderer supplies continuation and clickTrackingParams; other entries are
 * ignored. Success returns content as a JSON array and params.nextPage as the token object
 * serialized to a string. Every failure, including an exception thrown while parsing, goes through
 * failed with an empty JsonArray as data.
 */
package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.analyse.data.mix.MixItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.FEATURED
import com.lanreza.vidmate.dex.ut.result.FEATURED_MORE
import com.lanreza.vidmate.dex.ut.result.PARSE_EXCEPTION
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONObject

class CharacterLabelAnalyser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        try {
            // A chip's reply carries the chip bar (header slot) before the feed (body slot): read the body's items.
            val actions = response.optJSONArray("onResponseReceivedActions")
            // With no actions array the range is empty and body is null, so the !! is never
            // reached. Entries that are not objects are skipped.
            val body = (0 until (actions?.length() ?: 0)).mapNotNull { actions!!.optJSONObject(it) }
                .firstOrNull { JsonPathUtils.getString("reloadContinuationItemsCommand.slot", it) == "RELOAD_CONTINUATION_SLOT_BODY" }
            // The dotted path over the whole response is used only when the body-slot lookup
            // yields null.
            val sectionArray = JsonPathUtils.getArray("reloadContinuationItemsCommand.continuationItems", body)
                ?: JsonPathUtils.getArray("onResponseReceivedActions.reloadContinuationItemsCommand.continuationItems", response)
            // An empty section list ends here with FEATURED before any entry is parsed.
            if (JsonUtils.isEmpty(sectionArray)) {
                return failed(FEATURED, "contentArray is empty", response)
            }

            var contentParams = JsonObject()
            val dataList = mutableListOf<Base>()
            // getJSONObject throws for a non-object entry, and the catch below turns that into
            // PARSE_EXCEPTION rather than skipping the entry. Example: three entries, two
            // richItemRenderer and one continuationItemRenderer, give at most two content items
            // and one token.
            for (i in 0 until sectionArray!!.length()) {
                val contentObject = sectionArray.getJSONObject(i)
                // richItemRenderer is checked first, so an entry holding both keys is parsed only
                // as an item.
                if (contentObject.has("richItemRenderer")) {
                    parseFromRichItemRenderer(contentObject, dataList)
                } else if (contentObject.has("continuationItemRenderer")) {
                    parseContinuationParam(contentObject, contentParams)
                }

            }

            // Items keep the order of the section array. nextPage has no keys when no complete
            // continuation pair was found.
            val contentArray = convertToJson(dataList)
            val resultData = AnalyseHelper.parseSuccess(JsonObject().apply {
                add("content", contentArray)
                add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.toJsonString(contentParams)) })
            })
            return resultData
        } catch (ex: Exception) {
            ex.printStackTrace()
            val msg = "feature parse exception, tag = ${getServiceName()}, ${ex.javaClass.simpleName}"
            return failed(PARSE_EXCEPTION, msg, response)
        }
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        try {
            // Continuation pages arrive as an appendContinuationItemsAction, read by one dotted
            // path without the slot check that parse uses.
            val sectionArray = JsonPathUtils.getArray("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", response)
            // Only a null array fails with FEATURED_MORE. An empty array yields success with empty
            // content and a nextPage that holds no token.
            if (sectionArray != null) {

                var contentParams = JsonObject()
                val dataList = mutableListOf<Base>()
                for (i in 0 until sectionArray.length()) {
                    val contentObject = sectionArray.getJSONObject(i)
                    if (contentObject.has("richItemRenderer")) {
                        parseFromRichItemRenderer(contentObject, dataList)
                    } else if (contentObject.has("continuationItemRenderer")) {
                        parseContinuationParam(contentObject, contentParams)
                    }

                }

                val contentArray = convertToJson(dataList)
                val resultData = AnalyseHelper.parseSuccess(JsonObject().apply {
                    add("content", contentArray)
                    add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.toJsonString(contentParams)) })
                })
                return resultData
            } else {
                return failed(FEATURED_MORE, "contents is empty", response)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            val msg = "tag = ${getServiceName()}, ${ex.javaClass.simpleName}"
            return failed(PARSE_EXCEPTION, msg, response)
        }
    }

    /**
     * Every error from this analyser carries an empty JsonArray as data, the same type as content
     * on success.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response, JsonArray())
    }

    /**
     * 解析下拉翻页的 ContinuationParam
     */
    private fun parseContinuationParam(contentObject: JSONObject, contentParams: JsonObject) {
        val continuation = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.continuationCommand.token", contentObject)
        val clickTrackingParams = JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.clickTrackingParams", contentObject)
        // If either value is empty, nothing is stored. When several continuation entries appear,
        // addProperty replaces earlier values, so the last complete pair wins.
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            contentParams.addProperty("continuation", continuation)
            contentParams.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * 解析 richItemRenderer 格式数据
     */
    private fun parseFromRichItemRenderer(contentObject: JSONObject, dataList: MutableList<Base>) {
        // Entries lacking richItemRenderer or its content object are dropped silently, and the
        // page does not fail.
        val richItemRendererObject = contentObject.optJSONObject("richItemRenderer") ?: return
        val richItemContentObject = richItemRendererObject.optJSONObject("content") ?: return
        // A radioRenderer marks a mix, and anything else is tried as a video. A null result from
        // either parser drops the entry.
        if (richItemContentObject.has("radioRenderer")) {
            val mixItem = BaseAnalyser.parseMixItem(richItemContentObject)
            if (mixItem != null) {
                dataList.add(mixItem)
            }
        } else {
            val videoItem = BaseAnalyser.parseVideoItem(richItemContentObject) ?: return
            val videoMenus = JsonPathUtils.getArray("videoRenderer.menu.menuRenderer.items", richItemContentObject)
            BaseAnalyser.parseMenu(videoItem, videoMenus)
            dataList.add(videoItem)
        }
    }

    /**
     * Only MixItem and Item instances are serialized, and any other Base subtype is left out.
     */
    private fun convertToJson(dataList: List<Base>): JsonArray {
        val contentArray = JsonArray()
        dataList.forEach {
            if (it is MixItem) {
                contentArray.add(it.convertToJson())
            } else if (it is Item) {
                contentArray.add(it.convertToJson())
            }
        }
        return contentArray
    }
}
