/*
 * Turns a notification-menu JSON response into a success payload holding a "content" array of
 * notification items and a "params.nextPage" string with the data needed to fetch the next page.
 * parse reads the first page from the popup menu sections, and parseMore reads appended
 * continuation items. Both pass their arrays to parseItems, which builds one AdviseItem per
 * notification renderer, with menu options from parseMenus. parseItems also writes any
 * continuation token into a nextPage object that the caller owns. A missing source array goes to
 * failed, which returns an error payload with an empty list.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.set

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.advise.AdviseItem
import com.lanreza.vidmate.dex.ut.analyse.data.advise.AdviseItemOption
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util2.ResponseLogger
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.NOTIFICATION_LIST_PARSE
import com.lanreza.vidmate.dex.ut.result.NOTIFICATION_LIST_PARSE_MORE
import org.json.JSONArray
import org.json.JSONObject

class SetAnalyser : AbsAnalyser() {

	override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
		val sectionArray =
			JsonPathUtils.getArray("actions.openPopupAction.popup.multiPageMenuRenderer.sections", response)
		val resultList = mutableListOf<AdviseItem>()
		// parseItems fills this in place across every section, and addProperty replaces an
		// existing key, so a later continuation renderer overrides an earlier one.
		val nextPage = JsonObject()
		if (sectionArray == null) {
			// Only a missing sections array fails; sections that yield no items still produce a
			// success with empty content.
			return failed(NOTIFICATION_LIST_PARSE, "sectionArray is empty", response)
		} else {
			for (i in 0 until sectionArray.length()) {
				val section = sectionArray.optJSONObject(i)
				// Sections without the notification items path are skipped rather than failing the
				// whole page.
				val array =
					JsonPathUtils.getArray(
						"multiPageMenuNotificationSectionRenderer.items",
						section
					) ?: continue
				val itemList = parseItems(array, nextPage)
				resultList.addAll(itemList)
			}
			// An empty list for a logged-in user (the inherited loggedIn equals "1") is not an
			// error; it is only logged, and only when the request enables logging.
			if (resultList.isEmpty() && "1" == loggedIn) {
				if (RequestParamHelper.isLogEnabled(requestParam)) {
					val msg = "parse error: notificationList is empty"
					Logger.get(serviceName).warn(msg)
					val logger = ResponseLogger()
					logger.logResponse(serviceName, response.toString(), msg)
				}
			}
			val realResponse = JsonObject()
			val params = JsonObject()
			// nextPage is stored as a serialized string, not a nested object, and carries no
			// continuation keys when no continuation renderer had both values.
			params.addProperty("nextPage", JsonUtils.toJsonString(nextPage))
			realResponse.add("params", params)
			val content = JsonArray()
			resultList.forEach {
				content.add(it.convertToJson())
			}
			realResponse.add("content", content)
			return AnalyseHelper.parseSuccess(realResponse)
		}
	}

	override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
		val continueItems =
			JsonPathUtils.getArray("actions.appendContinuationItemsAction.continuationItems", response)
		// The non-null assertion below assumes this check has already rejected a missing array.
		if (JsonUtils.isEmpty(continueItems)) {
			return failed(NOTIFICATION_LIST_PARSE_MORE, "itemArray is empty", response)
		}
		val nextPage = JsonObject()
		val realResponse = JsonObject()
		val content = JsonArray()
		// The same item parser as the first page is used, so the continuation keys in nextPage
		// have the same shape on every page.
		val list = parseItems(continueItems!!, nextPage)
		for (item in list) {
			content.add(item.convertToJson())
		}
		realResponse.add("content", content)
		val params = JsonObject()
		params.addProperty("nextPage", JsonUtils.toJsonString(nextPage))
		realResponse.add("params", params)
		return AnalyseHelper.parseSuccess(realResponse)
	}

	/**
	 * Walks the array in order and checks each element for two shapes: a notification renderer
	 * becomes an AdviseItem, and a continuation renderer writes its token into moreParam. Elements
	 * matching neither add nothing.
	 */
	private fun parseItems(itemArray: JSONArray, moreParam: JsonObject): List<AdviseItem> {
		val useList = mutableListOf<AdviseItem>()
		for (i in 0 until itemArray.length()) {
			val item = itemArray.optJSONObject(i)
			if (item.has("notificationRenderer")) {
				val thumbnailArray =
					JsonPathUtils.getArray("notificationRenderer.thumbnail.thumbnails", item)
				val thumbnail = BaseAnalyser.parseBiggerThumbnail(thumbnailArray)
				val videoThumbnailArray =
					JsonPathUtils.getArray("notificationRenderer.videoThumbnail.thumbnails", item)
				val videoThumbnail = BaseAnalyser.parseBiggerThumbnail(videoThumbnailArray)
				val shortMessage =
					JsonPathUtils.getString("notificationRenderer.shortMessage.simpleText", item)
				val sentTimeText =
					JsonPathUtils.getString("notificationRenderer.sentTimeText.simpleText", item)
				// The type comes from which id is found: a watchEndpoint videoId gives "video",
				// otherwise the comments command videoId gives "comment". For example, an item
				// with only getCommentsFromInboxCommand.videoId "abc" gets type "comment" and
				// videoId "abc".
				var type = "video"
				var videoId =
					JsonPathUtils.getString("notificationRenderer.navigationEndpoint.watchEndpoint.videoId", item)
				if (TextUtils.isEmpty(videoId)) {
					type = "comment"
					videoId =
						JsonPathUtils.getString("notificationRenderer.navigationEndpoint.getCommentsFromInboxCommand.videoId", item)
				}
				//如果没有对应的ID，则无法跳转，认为无效
				if (TextUtils.isEmpty(videoId)) {
					continue
				}
				// The watch URL is built from the video id for both types, so comment
				// notifications also link to their video.
				val videoUrl = "https://www.youtube.com/watch?v=$videoId"
				val read = JsonPathUtils.getString("notificationRenderer.read", item)
				val recordInteractionsEndpoint =
					JsonPathUtils.getString("notificationRenderer.recordClickEndpoint.commandMetadata.webCommandMetadata.apiUrl", item)
				val recordInteractionsClickTrackingParams =
					JsonPathUtils.getString("notificationRenderer.recordClickEndpoint.clickTrackingParams", item)
				val recordInteractionsEndpointOpen =
					JsonPathUtils.getString("notificationRenderer.recordClickEndpoint.recordNotificationInteractionsEndpoint", item)
				val linkedCommentUrl =
					JsonPathUtils.getString("notificationRenderer.navigationEndpoint.commandMetadata.webCommandMetadata.apiUrl", item)
				val linkedCommentClickTrackingParams =
					JsonPathUtils.getString("notificationRenderer.navigationEndpoint.clickTrackingParams", item)
				val linkedCommentEndpoint =
					JsonPathUtils.getString("notificationRenderer.navigationEndpoint.getCommentsFromInboxCommand", item)
				val notificationId =
					JsonPathUtils.getString("notificationRenderer.notificationId", item)
				val menuItemArray =
					JsonPathUtils.getArray("notificationRenderer.contextualMenu.menuRenderer.items", item)
				var menuItemList = parseMenus(menuItemArray)
				val adviseItem = AdviseItem()
				adviseItem.type = type
				adviseItem.id = notificationId
				adviseItem.avatar = thumbnail
				adviseItem.image = videoThumbnail
				adviseItem.sentTime = sentTimeText
				adviseItem.desc = shortMessage
				adviseItem.videoId = videoId
				adviseItem.videoUrl = videoUrl
				// The read flag arrives as a string and is parsed to a Boolean, with false passed
				// as the fallback.
				adviseItem.isRead = BoolParser.parse(read, false)
				adviseItem.recordUrl = recordInteractionsEndpoint
				adviseItem.clickTrackingParams = recordInteractionsClickTrackingParams
				adviseItem.recordEndpoint = recordInteractionsEndpointOpen
				adviseItem.linkedCommentUrl = linkedCommentUrl
				adviseItem.linkedCommentTrackingParams = linkedCommentClickTrackingParams
				adviseItem.linkedCommentId = linkedCommentEndpoint
				adviseItem.optionList = menuItemList

				useList.add(adviseItem)
			}
			// remember the continuation token for loading the next page
			val continuationEndpoint =
				JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.clickTrackingParams", item)
			val continuationToken =
				JsonPathUtils.getString("continuationItemRenderer.continuationEndpoint.getNotificationMenuEndpoint.ctoken", item)
			// Both the token and its tracking params must be non-empty; otherwise moreParam is
			// left as it was.
			if (continuationToken.isNotEmpty()) {
				if (continuationEndpoint.isNotEmpty()) {
					// SetReq later reads this "continuation" key and sends it as "ctoken" on the
					// next request.
					moreParam.addProperty("continuation", continuationToken)
					moreParam.addProperty("clickTrackingParams", continuationEndpoint)
				}
			}
		}
		return useList
	}

	/**
	 * A null or empty menu array gives an empty list; otherwise each menu entry becomes one
	 * option, in array order.
	 */
	private fun parseMenus(menuArray: JSONArray?): MutableList<AdviseItemOption> {
		val resultList = mutableListOf<AdviseItemOption>()
		if (JsonUtils.isEmpty(menuArray)) {
			return resultList
		}
		for (i in 0 until menuArray!!.length()) {
			val item = menuArray.optJSONObject(i)
			val jsonTitleRuns =
				JsonPathUtils.getArray("menuServiceItemRenderer.text.runs", item)
			val text = BaseAnalyser.parseRuns(jsonTitleRuns)
			val iconType = JsonPathUtils.getString("menuServiceItemRenderer.icon.iconType", item)
			val clickTrackingParams =
				JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.clickTrackingParams", item)
			val optUrl =
				JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", item)
			val optSerialized =
				JsonPathUtils.getString("menuServiceItemRenderer.serviceEndpoint.notificationOptOutEndpoint", item)
			val serializedOptOut = ""
			// The opt-out endpoint is preferred, and the record-interactions endpoint is the
			// fallback; if both are empty, the endpoint stays empty.
			var endpoint = optSerialized
			if (TextUtils.isEmpty(endpoint)) {
				endpoint = JsonPathUtils.getString(
					"menuServiceItemRenderer.serviceEndpoint.recordNotificationInteractionsEndpoint",
					item
				)
			}
			val tmp = AdviseItemOption()
			tmp.title = text
			tmp.iconType = iconType
			tmp.clickTrackingParams = clickTrackingParams
			tmp.optionUrl = optUrl
			tmp.serializedOptOut = serializedOptOut
			tmp.endpoint = endpoint
			resultList.add(tmp)
		}
		return resultList
	}

	/**
	 * Failures carry an empty JsonArray, so callers get an empty list alongside the error code and
	 * message.
	 */
	override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
		return AnalyseHelper.parseError(code, msg, response, JsonArray())
	}
}
