/*
 * Turns a watch-history browse response into a success JSON with two parts: params, holding the
 * next-page continuation and up to two header actions (remove-all and pause or resume), and
 * content, an array of history videos that each carry a REMOVE option. parse handles the first
 * page and also reads the feed action buttons. parseMore handles continuation pages and returns
 * only nextPage and content. Both share parseHistoryList, which fills a caller-supplied JsonObject
 * with the continuation token while it collects items.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.media.ItemOption
import com.lanreza.vidmate.dex.ut.analyse.data.past_records.PastRecordsOption
import com.lanreza.vidmate.dex.ut.analyse.data.past_records.PastRecordsVideoItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.HISTORY_LIST_PARSE
import com.lanreza.vidmate.dex.ut.result.HISTORY_LIST_PARSE_MORE
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import org.json.JSONArray
import org.json.JSONObject

class RecordsListAnalyser : AbsAnalyser() {

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }


    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {

        val menuList =
            JsonPathUtils.getJsonArray("contents.twoColumnBrowseResultsRenderer.secondaryContents.browseFeedActionsRenderer.contents", response)
        // Each button kind keeps only its last match: a later DELETE or play/pause button
        // overwrites an earlier one.
        var removeAll:PastRecordsOption? = null
        var pause:PastRecordsOption? = null
        if (!JsonUtils.isEmpty(menuList)) {
            for (i in 0 until menuList!!.length()) {
                val contentObject = menuList!!.getJSONObject(i)
                if (!contentObject.has("buttonRenderer")) {
                    continue
                }
                // The icon type decides the button's role; the tracking params, API URL and
                // feedback endpoint all come from the confirm dialog's confirm endpoint.
                var type =
                    JsonPathUtils.getString("buttonRenderer.icon.iconType",contentObject)
                val trackingParams =
                    JsonPathUtils.getString("buttonRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.clickTrackingParams",contentObject)
                val url =
                    JsonPathUtils.getString("buttonRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.commandMetadata.webCommandMetadata.apiUrl",contentObject)
                val feedbackEndpoint =
                    JsonPathUtils.getString("buttonRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.feedbackEndpoint",contentObject)
                if (type != null) {
                    when( type){
                        "DELETE"->{
                            removeAll = PastRecordsOption()
                            removeAll.type = type
                            removeAll.url = url
                            removeAll.trackingParams = trackingParams
                            removeAll.feedbackToken = feedbackEndpoint
                        }
                        "PLAY_OUTLINED","PAUSE_OUTLINED"->{
                            pause = PastRecordsOption()
                            pause.type = type
                            pause.url = url
                            pause.trackingParams = trackingParams
                            pause.feedbackToken = feedbackEndpoint
                        }
                    }
                }
            }
        }
        var historyList =
            JsonPathUtils.getJsonArray("contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents", response)

        // Only a missing section list leads to failed; an empty list still succeeds, with empty
        // content.
        if (null!=historyList) {
            var moreParam=JsonObject();
            val videoItems = parseHistoryList(historyList,moreParam)

            // An empty item list is logged as a parse error only when loggedIn is "1" and the
            // request params also report a login; the result is still returned as a success.
            if (videoItems.isEmpty()&&"1"==loggedIn&& RequestParamHelper.isLoggedIn(requestParam)){
                Logger.getLogger(serviceName).log("parse error: history list is empty")
                ResponseLogger().logResponse(serviceName,response.toString(),"parse error: history list is empty")
            }

            val jobject = JsonObject()

            var jobjectParams = JsonObject()
            // nextPage carries moreParam serialised as a string, so it stays an empty object when
            // no section has a complete continuation.
            jobjectParams.addProperty("nextPage", JsonUtils.toJsonString(moreParam))

            var actions = JsonArray()
            // A missing button still adds an action, with an empty type and the text "null",
            // because toString on a null convertToJson result yields "null".
            ActionJsonHelper.addAction(actions, removeAll?.type ?: "",removeAll?.convertToJson().toString() )
            ActionJsonHelper.addAction(actions, pause?.type?:"", pause?.convertToJson().toString())

            jobjectParams.add("actions", actions)
            jobject.add("params", jobjectParams)

            val videoItemsArray = JsonArray()
            for (videoItem in videoItems) {
                videoItemsArray.add(videoItem.convertToJson())
            }
            jobject.add("content", videoItemsArray)
            return AnalyseHelper.parseSuccess(jobject)
        } else {
            // HISTORY_LIST_PARSE marks a failure on the first page; parseMore uses
            // HISTORY_LIST_PARSE_MORE instead.
            return failed(HISTORY_LIST_PARSE, "contents is empty",response)
        }
    }


    /**
     * Walks each section: it first records any continuation token into moreParam, then turns each
     * video under itemSectionRenderer that parses into a PastRecordsVideoItem. Sections with no
     * items are skipped after the token check. Videos that BaseAnalyser.parseVideoItem returns as
     * null are dropped.
     */
    private fun parseHistoryList(historyList: JSONArray, moreParam: JsonObject): List<PastRecordsVideoItem> {

        var videoItemList = ArrayList<PastRecordsVideoItem>()
        for (i in 0 until historyList.length()) {
            var hisItem = historyList.getJSONObject(i)
            // Runs for every section, so if several sections carry a continuation, the last one
            // wins, because addProperty overwrites.
            parseContinuationParam(hisItem, moreParam)
            var videoList =  JsonPathUtils.getJsonArray("itemSectionRenderer.contents", hisItem)
            if (JsonUtils.isEmpty(videoList)) {
                continue
            }
            for ( index in 0 until JsonUtils.size(videoList)) {
                val videoObj = videoList!!.getJSONObject(index)
                var videoItem = BaseAnalyser.parseVideoItem(videoObj)
                if (null != videoItem) {
                    // fall back to 10 when no watch progress is reported
                    if ( videoItem.percentWatched<=0 ) {
                        // For example, a reported 0 or -5 becomes 10, while 1 stays 1.
                        videoItem.percentWatched=10
                    }

                    BaseAnalyser.parseMenu(videoItem,
                        JsonPathUtils.getJsonArray("videoRenderer.menu.menuRenderer.items", videoObj))

                    // The top-level button is read as the item's remove control; its service
                    // endpoint supplies the URL, tracking params and feedback endpoint for the
                    // REMOVE option.
                    var removeItem=JsonPathUtils.getJsonObject(
                        "videoRenderer.menu.menuRenderer.topLevelButtons.buttonRenderer",
                        videoObj)

                    var removeUrl = JsonPathUtils.getString("serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl",removeItem)
                    val removeTrackingParams = JsonPathUtils.getString("serviceEndpoint.clickTrackingParams",removeItem)
                    val feedbackEndpoint = JsonPathUtils.getString("serviceEndpoint.feedbackEndpoint",removeItem)

                    val itemOption = ItemOption()
                    itemOption.url = removeUrl
                    itemOption.type = "REMOVE"
                    itemOption.trackingParams = removeTrackingParams
                    itemOption.endPoint = feedbackEndpoint

                    // The REMOVE option is added to the wrapper's optionList, not to the base
                    // item.
                    var item = PastRecordsVideoItem(videoItem)
                    item.optionList.add(itemOption)

                    videoItemList.add(item)
                }
            }
        }
        return videoItemList
    }


    /**
     * Stores the continuation token and its click tracking params only when both are non-empty, so
     * a half-filled continuation never reaches nextPage; otherwise moreParam is left unchanged.
     */
    fun parseContinuationParam(contentObject: JSONObject?, moreParam: JsonObject) {


        var continuation = JsonPathUtils.getString(  "continuationItemRenderer.continuationEndpoint.continuationCommand.token",contentObject)
        var clicktrackingParams =  JsonPathUtils.getString(  "continuationItemRenderer.continuationEndpoint.clickTrackingParams",contentObject)
        if (continuation.isNotEmpty() && clicktrackingParams.isNotEmpty()) {
            moreParam.addProperty("continuation", continuation)
            moreParam.addProperty("clickTrackingParams", clicktrackingParams)
        }
    }

    /**
     * Handles a continuation page: items come from the appended continuation items, and the result
     * has the same nextPage and content shape as parse, with no actions and no empty-list logging.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {


        var historyList =  JsonPathUtils.getJsonArray( "onResponseReceivedActions.appendContinuationItemsAction.continuationItems", response)
        if (null!=historyList) {
            var moreParam=JsonObject();
            val videoItems = parseHistoryList(historyList,moreParam)

            val jobject = JsonObject()

            var jobjectParams = JsonObject()
            jobjectParams.addProperty("nextPage", JsonUtils.toJsonString(moreParam))


            jobject.add("params", jobjectParams)

            val videoItemsArray = JsonArray()
            for (videoItem in videoItems) {
                videoItemsArray.add(videoItem.convertToJson())
            }
            jobject.add("content", videoItemsArray)
            return AnalyseHelper.parseSuccess(jobject)
        } else {
            return failed(HISTORY_LIST_PARSE_MORE, "continuationItems is empty",response)
        }
    }
}
