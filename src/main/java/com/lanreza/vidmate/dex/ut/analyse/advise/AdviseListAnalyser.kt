/*
 * Parses video comment-list responses into an AdviseCom that holds header info, comments with
 * their first reply, and a nextPage continuation. parse handles the first page, where the sections
 * array mixes a video header with item sections. parseMore handles appended continuation items.
 * Both pass a content array to parseContent, which fills adviseCom.commentList and writes paging
 * data into the shared moreParam, later serialized as nextPage.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.advise.AdviseCom
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_COMPAT_LIST
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_COMPAT_LIST_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

class AdviseListAnalyser:AbsAnalyser(){

	override suspend fun failed(code: Int, msg: String, response: JSONObject)=AnalyseHelper.parseError(code,msg,response)

	override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
		val sections = JsonPathUtils.getJSONArray("actions.getMultiPageMenuAction.menu.multiPageMenuRenderer.sections", response)
		// A null sections array fails with NOTIFY_COMMENT_COMPAT_LIST, and an empty one fails with
		// NOTIFY_COMMENT_COMPAT_LIST_MORE.
		return if(sections != null){
			if(sections.length() <= 0){
				failed(NOTIFY_COMMENT_COMPAT_LIST_MORE, "sectionArray is empty", response)
			}else{
				val adviseCom = AdviseCom()
				val moreParam = JsonObject()
				val size = sections.length()
				for (i in 0..<size){
					val section = sections.optJSONObject(i)
					when{
						// A section with neither renderer is ignored. One with both counts only as
						// a header, because the when takes the first match.
						section.has("commentVideoThumbnailHeaderRenderer") ->{
							val videoTitle = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("commentVideoThumbnailHeaderRenderer.title.runs",section))
							val videoThumbnail = JsonPathUtils.getValue("commentVideoThumbnailHeaderRenderer.thumbnail.thumbnails.url",section)
							val videoId = JsonPathUtils.getValue("commentVideoThumbnailHeaderRenderer.navigationEndpoint.watchEndpoint.videoId",section)

							adviseCom.headerText = videoTitle

							adviseCom.headerThumbnail = videoThumbnail

							adviseCom.videoId = videoId
						}
						section.has("itemSectionRenderer") -> {
							val commentObject =JsonPathUtils.getJSONArray("itemSectionRenderer.contents",section)
							// Each call replaces commentList with a new list, so with several
							// non-empty item sections only the last one's comments remain.
							// moreParam keeps the last continuation found across all of them.
							parseContent(adviseCom,commentObject,moreParam)
						}
					}
				}

				AnalyseHelper.parseSuccess(JsonObject().apply {
					// nextPage is "{}" unless a continuation with both a token and tracking
					// params was found.
					add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.toJsonString(moreParam)) })
					add("content", adviseCom.convertToJson())
				})
			}
		}else{
			failed(NOTIFY_COMMENT_COMPAT_LIST, "sections is empty", response)
		}
	}

	override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
		val moreParam = JsonObject()

		val adviseCom = AdviseCom()
		// more
		val appendedContetns = JsonPathUtils.getJSONArray("actions.appendContinuationItemsAction.continuationItems",response)
		parseContent(adviseCom,appendedContetns,moreParam)


		return AnalyseHelper.parseSuccess(JsonObject().apply {
			add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.toJsonString(moreParam)) })
			add("content", adviseCom.convertToJson())
		})
	}

	// parse init content / more arraycontent
	private fun parseContent(adviseCom: AdviseCom,contents:JSONArray?,moreParam:JsonObject){
		// Null or empty contents leave commentList untouched; it is not set to an empty list.
		if((contents != null) && (contents.length() > 0)){
			val commentArray = ArrayList<ItemData>()
			val contentSize = contents.length()
			for(i in 0 ..< contentSize){
				val content = contents.optJSONObject(i)
				// Detect whether next page object exists.
				if(content.has("continuationItemRenderer")) {
					val nextPageTrackingParam = JsonPathUtils.getValue(
						"continuationItemRenderer.continuationEndpoint.clickTrackingParams",
						content
					)
					val nextPageEndpoint = JsonPathUtils.getValue(
						"continuationItemRenderer.continuationEndpoint.continuationCommand.token",
						content
					)
					val nextPageUrl = JsonPathUtils.getValue(
						"continuationItemRenderer.continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl",
						content
					)
					// Paging data is kept only when both the token and the tracking params are
					// present, though the URL is stored even if empty. A later continuation entry
					// overwrites an earlier one.
					if ((nextPageEndpoint.isNotEmpty())&&(nextPageTrackingParam.isNotEmpty())) {
						moreParam.addProperty("url", nextPageUrl)
						moreParam.addProperty("continuation", nextPageEndpoint)
						moreParam.addProperty("clickTrackingParams", nextPageTrackingParam)
					}
					continue
				} // next page

				val commentObject = JsonPathUtils.getJSONObject("commentThreadRenderer.comment.commentRenderer", content)
				// Entries without a comment renderer are dropped.
				if(commentObject == null){continue}
				// comment item
				val commentItem = BaseAnalyser.parseCommentItem(commentObject, null)
				// reply params
				val commentReplyObject = JsonPathUtils.getJSONObject("commentThreadRenderer.replies.commentRepliesRenderer", content)
				// A thread with replies gets reply paging params and, when present, its teaser
				// reply as the first element of replyComments.
				if(commentReplyObject != null){
					parseReplyParam(commentReplyObject, commentItem)

					val replyCommentObject = JsonPathUtils.getJSONObject("teaserContents.commentRenderer", commentReplyObject)
					if (replyCommentObject != null) {
						// one comment init
						val firstRelyComment = BaseAnalyser.parseCommentItem(replyCommentObject, null)?:continue
						commentItem.replyComments.add(firstRelyComment)
						// When the teaser is attached, a count of exactly 1 becomes 0; other
						// counts stay as reported, so 5 stays 5.
						if(commentItem.replyCount == "1"){
							commentItem.replyCount = "0"
						}
					}
				} // reply commnet

				commentArray.add(commentItem)
			}
			adviseCom.commentList = commentArray
		}
	}

	/**
	 * Reads reply paging data in one of two layouts. When the continuationItemRenderer API URL is
	 * empty, the token and tracking params come from continuations.nextContinuationData and the
	 * stored url stays empty. Otherwise all three values come from continuationItemRenderer. The
	 * values are stored under url, endpoint and clickTrackingParams.
	 */
	private fun parseReplyParam(contentObject:JSONObject,commentItem:ItemData){
		val commentReplyUrl = JsonPathUtils.getValue("contents.continuationItemRenderer.continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl",contentObject)
		val commentReplyEndpoint : String
		val commentReplyTrackingParam :String
		if(commentReplyUrl.isNullOrEmpty()){
			commentReplyEndpoint = JsonPathUtils.getValue("continuations.nextContinuationData.continuation",contentObject)
			commentReplyTrackingParam = JsonPathUtils.getValue("continuations.nextContinuationData.clickTrackingParams",contentObject)
		}else{
			commentReplyEndpoint = JsonPathUtils.getValue("contents.continuationItemRenderer.continuationEndpoint.continuationCommand.token",contentObject)
			commentReplyTrackingParam = JsonPathUtils.getValue("contents.continuationItemRenderer.continuationEndpoint.clickTrackingParams",contentObject)
		}

		commentItem.replyCommentsParam.apply {
			addProperty("url",commentReplyUrl)
			addProperty("endpoint",commentReplyEndpoint)
			addProperty("clickTrackingParams",commentReplyTrackingParam)
		}

	}
}
