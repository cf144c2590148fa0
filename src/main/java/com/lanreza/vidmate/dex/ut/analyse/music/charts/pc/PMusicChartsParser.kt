/*
 * Parses a charts browse page into a success result holding a ChartsInfo of option items and
 * carousel shelves, or into an error. convertResponseToJsonBeforeParse first converts the raw
 * text. parse then walks the section list, sending carousel sections to parseShelfContent and
 * musicShelfRenderer sections to parseOptionList. Each menu option is paired with a token that is
 * looked up by its formItemEntityKey among the mutations found elsewhere in the response, so an
 * option appears only when both parts are present. Unknown shelf item styles are reported through
 * the analytics tracker, and parseMore always fails.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.charts.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicItemType
import com.lanreza.vidmate.dex.ut.analyse.data.music.MusicShelfInfo
import com.lanreza.vidmate.dex.ut.analyse.data.music.charts.ChartsInfo
import com.lanreza.vidmate.dex.ut.analyse.data.music.charts.CouOptionItem
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.MUSIC_CHARTS
import com.lanreza.vidmate.dex.ut.result.MUSIC_CHARTS_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.model.Base
import org.json.JSONArray
import org.json.JSONObject

class PMusicChartsParser : AbsAnalyser() {
    /**
     * There are three cases. Text holding the marker yields the quoted section after it, or null
     * if that section is not found. Text opening with "{" is parsed as it is. Anything else
     * becomes an empty object, which has no section list for parse to read.
     */
    override fun convertResponseToJsonBeforeParse(response: String): JSONObject? {
        // the JSON payload may be embedded after the data marker, up to the closing quote
        return if (response.contains("\\x22\\x7d'), data: '")) {
            JsonPathUtils.findSectionQuoted(response, "\\x22\\x7d'), data: '", "'")?.toJsonObject()
        } else if (response.startsWith("{")) {
            JSONObject(response)
        } else {
            JSONObject()
        }
    }

    /**
     * Maps the id of each "payload.musicFormBooleanChoice" mutation to its opaque token.
     */
    private fun parseOptionMutations(mutationsArray: JSONArray): Map<String, String> {
        // Insertion order is kept, and a repeated id overwrites the earlier token. Entries without
        // the payload, or with an empty id or token, are skipped. Example: payload id "k1" with
        // token "t1" yields the entry k1 → t1.
        return LinkedHashMap<String, String>().apply {
            for (inedx in 0 until mutationsArray.length()) {
                val mutationObj = mutationsArray.optJSONObject(inedx)
                val payloadObject = JsonPathUtils.getJSONObject("payload.musicFormBooleanChoice", mutationObj) ?: continue
                val formItemEntityKey = payloadObject.optString("id")
                val selectedValues = payloadObject.optString("opaqueToken")
                if (!formItemEntityKey.isNullOrEmpty() && !selectedValues.isNullOrEmpty()) {
                    put(formItemEntityKey, selectedValues)
                }
            }
        }
    }

    /**
     * Builds an option of the chart menu. An option without "selectedCommand" is the selected one;
     * otherwise its browse endpoint of the last matching command becomes the option's params.
     */
    private fun parseOptionItem(menuItemObject: JSONObject, mutationsList: Map<String, String>): CouOptionItem? {
        // Returns null, which the caller drops, when the renderer is absent or no token exists for
        // its formItemEntityKey, so only options backed by a mutation survive.
        val rendererObject = menuItemObject.optJSONObject("musicMultiSelectMenuItemRenderer") ?: return null
        val title = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("title.runs", rendererObject))
        val optionItemKey = rendererObject.optString("formItemEntityKey")
        val selectedValues = mutationsList[optionItemKey] ?: return null
        val isSelected =  if (!rendererObject.has("selectedCommand")) {
            true
        } else {
            false
        }
        // Selected options get empty params, as do unselected ones whose command array is missing
        // or empty.
        val navigationParams = if (!isSelected) {
            val commandArray = JsonPathUtils.getJSONArray("selectedCommand.commandExecutorCommand.commands", rendererObject)
            if (commandArray != null && JsonUtils.isNotEmpty(commandArray)) {
                var params = ""
                // Commands without a browse endpoint are skipped, and if none has one, params
                // stays empty. The JSON holds the endpoint's browseId, params and navigationType,
                // the click tracking params and the option's token as selectedValues.
                for (innerIndex in 0 until commandArray.length()) {
                    val commandObj = commandArray.optJSONObject(innerIndex)
                    val endpointObject = JsonPathUtils.getJSONObject("musicBrowseFormBinderCommand.browseEndpoint", commandObj) ?: continue
                    val clickTrackingParams = commandObj.optString("clickTrackingParams") ?: ""
                    val musicBrowseId = endpointObject.optString("browseId") ?: ""
                    val browseEndpointParams = endpointObject.optString("params") ?: ""
                    val navigationType = endpointObject.optString("navigationType") ?: ""
                    params = JsonObject().apply {
                        addProperty("browseId", musicBrowseId)
                        addProperty("params", browseEndpointParams)
                        addProperty("navigationType", navigationType)
                        addProperty("clickTrackingParams", clickTrackingParams)
                        addProperty("selectedValues", selectedValues)
                    }.toString()
                }
                params
            } else {
                ""
            }
        } else {
            ""
        }

        return CouOptionItem().also {
            it.title = title
            it.selected = isSelected
            it.params = navigationParams
        }
    }
    private fun parseOptionList(itemObject: JSONObject, responseObject: JSONObject): List<CouOptionItem>? {
        val optionItemList = mutableListOf<CouOptionItem>()
        // Any missing piece (the mutations, the sort-filter menu renderer or its options) returns
        // null, and the section then adds no options. The token map is rebuilt from the whole
        // response each time this runs.
        val mutationsArray = JsonPathUtils.getJSONArray("frameworkUpdates.entityBatchUpdate.mutations", responseObject) ?: return null
        val mutationsMap = parseOptionMutations(mutationsArray)
        val rendererObj = JsonPathUtils.getJSONObject("musicShelfRenderer.subheaders.musicSideAlignedItemRenderer.startItems.musicSortFilterButtonRenderer.menu.musicMultiSelectMenuRenderer", itemObject) ?: return null
        val optionArray = rendererObj.optJSONArray("options") ?: return null
        for (index in 0 until optionArray.length()) {
            val menuItemObject = optionArray.optJSONObject(index)
            val mutationItem = parseOptionItem(menuItemObject, mutationsMap) ?: continue
            optionItemList.add(mutationItem)
        }
        return optionItemList
    }

    /**
     * Sends a "music_charts" event carrying the given key/value pairs.
     */
    private fun logMusicCharts(vararg params: Pair<String, String>) {
        Analytics.EventTracker.getTracker().track("music_charts", *params)
    }

    private fun parseItemList(shelfInfo: MusicShelfInfo, itemContentObj: JSONObject): List<Base> {
        val contentArray = itemContentObj.optJSONArray("contents") ?: return emptyList()
        if (contentArray.length() > 0) {
            val result = mutableListOf<Base>()

            // Each recognized item overwrites displayType, so the shelf style is that of the last
            // recognized item. For row, row, list it ends as "list", and when no item is
            // recognized it stays empty.
            var displayType = ""
            for (index in 0 until contentArray.length()) {
                val contentObj = contentArray.getJSONObject(index)
                val item: Base? = if (contentObj.has("musicTwoRowItemRenderer")) {
                    displayType = "row"
                    val rowRenderer = contentObj.getJSONObject("musicTwoRowItemRenderer")
                    BaseAnalyser.parseMusicRowItem(rowRenderer)
                } else if (contentObj.has("musicResponsiveListItemRenderer")) {
                    displayType = "list"
                    val renderObject = contentObj.getJSONObject("musicResponsiveListItemRenderer")
                    BaseAnalyser.parseMusicListItem(renderObject, true)
                } else {
                    // unknown item style: report its keys
                    val itemKeyIt = contentObj.keys()
                    while (itemKeyIt.hasNext()) {
                        val type = itemKeyIt.next()
                        logMusicCharts(
                            "type" to "list_style",
                            "msg" to type)
                    }
                    null
                }
                item?.let {
                    result.add(it)
                }
            }
            // Writes the style into the shelf passed in; the paths that find no contents leave it
            // untouched.
            shelfInfo.style = displayType
            return result
        }

        return emptyList()
    }

    private fun parseShelfContent(itemContentObj: JSONObject): MusicShelfInfo {
        val titleArray = JsonPathUtils.getJSONArray("header.musicCarouselShelfBasicHeaderRenderer.title.runs", itemContentObj)
        val title = BaseAnalyser.parseRuns(titleArray)

        val strapLineArray = JsonPathUtils.getJSONArray("header.musicCarouselShelfBasicHeaderRenderer.strapline.runs", itemContentObj)
        val strapLine = BaseAnalyser.parseRuns(strapLineArray)

        val thumbnails = JsonPathUtils.getValue("header.musicCarouselShelfBasicHeaderRenderer.thumbnail.musicThumbnailRenderer.thumbnail.thumbnails.url", itemContentObj)

        var moreButtonTitle = ""
        var moreButtonId = ""
        var moreButtonMusicId = ""
        var moreClickTrackingParams = ""
        var moreType = ""
        val moreButtonObj = JsonPathUtils.getJSONObject("header.musicCarouselShelfBasicHeaderRenderer.moreContentButton.buttonRenderer", itemContentObj)
        if (moreButtonObj != null) {
            moreButtonTitle = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("text.runs", moreButtonObj))
            // The browseId is kept twice, once without a leading "VL" and once as it is, so
            // "VLabc" gives "abc" and "VLabc".
            moreButtonId = JsonPathUtils.getValue("navigationEndpoint.browseEndpoint.browseId", moreButtonObj).removePrefix("VL")
            moreButtonMusicId = JsonPathUtils.getValue("navigationEndpoint.browseEndpoint.browseId", moreButtonObj)
            moreClickTrackingParams = JsonPathUtils.getValue("navigationEndpoint.clickTrackingParams", moreButtonObj)

            val musicType = JsonPathUtils.getValue("navigationEndpoint.browseEndpoint.browseEndpointContextSupportedConfigs.browseEndpointContextMusicConfig.pageType", moreButtonObj)
            // moreType is derived from the endpoint's page type through MusicItemType.
            moreType = MusicItemType.getMusicItemType(musicType)
        }
        return MusicShelfInfo().also {
            // parseItemList runs on the new shelf first because it sets the shelf's style. Without
            // a more button, the more fields stay empty, yet moreButtonParams is still a JSON
            // string with its three keys.
            val shelfItemList = parseItemList(it, itemContentObj)
            it.title = title
            it.strapLine = strapLine
            it.thumbnails = thumbnails
            it.moreButtonTitle = moreButtonTitle
            it.moreButtonParams = JsonUtils.toJsonString(JsonObject().apply {
                addProperty("browseId", moreButtonId)
                addProperty("musicBrowseId", moreButtonMusicId)
                addProperty("clickTrackingParams", moreClickTrackingParams)
            })
            it.moreType = moreType
            it.itemList = shelfItemList
        }
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // A missing section list fails with MUSIC_CHARTS; an empty one still succeeds with empty
        // option and shelf lists.
        val sectionContentArray = JsonPathUtils.getJSONArray("contents.singleColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents", response)
        return if (sectionContentArray != null) {
            val shelfInfoList = mutableListOf<MusicShelfInfo>()
            val optionItemList = mutableListOf<CouOptionItem>()
            for (index in 0 until sectionContentArray.length()) {
                val itemObject = sectionContentArray.optJSONObject(index)
                // Carousel sections become shelves, and musicShelfRenderer sections add options,
                // appended in order across sections; any other section is ignored.
                if (itemObject.has("musicCarouselShelfRenderer")) {
                    val itemContentObj = itemObject.getJSONObject("musicCarouselShelfRenderer")
                    val shelfInfo = parseShelfContent(itemContentObj)
                    shelfInfoList.add(shelfInfo)
                } else if (itemObject.has("musicShelfRenderer")) {
                    val mutationItemList = parseOptionList(itemObject, response)
                    if (mutationItemList != null) {
                        optionItemList.addAll(mutationItemList)
                    }
                }
            }
            val chartInfo = ChartsInfo().also {
                it.optionList = optionItemList
                it.shelfList = shelfInfoList
            }
            AnalyseHelper.parseSuccess(JsonObject().apply {
                add("content", chartInfo.convertToJson())
            })
        } else {
            failed(MUSIC_CHARTS, "content is empty", response)
        }
    }

    /**
     * There is no paging: parseMore always answers with a MUSIC_CHARTS_MORE failure.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(MUSIC_CHARTS_MORE, "no more data", response)
    }

    /**
     * Both failure paths build their error through AnalyseHelper.parseError, passing the raw
     * response along.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
