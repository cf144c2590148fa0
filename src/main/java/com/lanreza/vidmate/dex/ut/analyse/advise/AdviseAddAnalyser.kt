/*
 * Turns the response to a create-comment request into one comment item, or an error when the
 * action did not succeed. parse checks actionResult.status, then walks the actions array for the
 * first new reply or new top-level comment that has an action-button block. From that entry it
 * copies the author, text, like state and the reply, edit and delete endpoints into one ItemData,
 * which is converted to JSON. parseMore has no pages to fetch and always fails.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ActionData
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class AdviseAddAnalyser:AbsAnalyser(){
	/**
	 * Errors from the request layer and the failed status check below both go through
	 * AnalyseHelper.parseError, so the error shape is set there.
	 */
	override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject?  =AnalyseHelper.parseError(code,msg,response)

	override suspend fun parse(requestParam: JsonObject,response: JSONObject): JsonObject? {
		val status = JsonPathUtils.getValue("actionResult.status", response)
		// Any status other than exactly STATUS_SUCCEEDED, including a missing one, fails with code
		// -350000 and the status text as the message.
		if("STATUS_SUCCEEDED" != status){
			return failed(-350000,status,response)
		}
		// One item serves the whole response: at most one comment is copied into it, and it is
		// returned as a success even when no action qualifies.
		val commentItem = ItemData()
		// The do/while(true) runs only once; it lets an empty actions array break out early, and
		// the final break always ends it.
		do {
			val actions = JsonPathUtils.getJSONArray("actions", response)
			if (JsonUtils.isEmptyArray(actions)) {
				break
			}
			val actionCount = actions!!.length()
			for (i in 0 until actionCount) {
				val action = actions.optJSONObject(i)
				if (!action.has("createCommentReplyAction") && !action.has("createCommentAction")) {
					continue
				}
				// The reply path is tried first, then the top-level path under
				// commentThreadRenderer.comment; an action where both are empty is skipped.
				var commentObject = JsonPathUtils.getJSONObject(
					"createCommentReplyAction.contents.commentRenderer",
					action
				)
				if (JsonUtils.isEmptyObject(commentObject)) {
					commentObject = JsonPathUtils.getJSONObject(
						"createCommentAction.contents.commentThreadRenderer.comment.commentRenderer",
						action
					)
				}
				if (JsonUtils.isEmptyObject(commentObject)) {
					continue
				}

				val userName = JsonPathUtils.getValue("authorText.simpleText", commentObject)
				val userImage = JsonPathUtils.getValue("authorThumbnail.thumbnails.url", commentObject)
				val channelId = JsonPathUtils.getValue("authorEndpoint.browseEndpoint.browseId", commentObject)
				val channelUrl = JsonPathUtils.getValue("authorEndpoint.commandMetadata.webCommandMetadata.url", commentObject)
				// parseReplyRuns fills commentItem directly, while the other values here are kept
				// in locals until the assignments at the end.
				BaseAnalyser.parseReplyRuns(JsonPathUtils.getJSONArray("contentText.runs", commentObject), commentItem)

				val publishAt = JsonPathUtils.getValue("publishedTimeText.runs.text", commentObject)
				val isLiked = JsonPathUtils.getValue("isLiked", commentObject)
				val likeSum = JsonPathUtils.getValue("likeCount", commentObject)
				val commentId = JsonPathUtils.getValue("commentId", commentObject)

				// These defaults stay in place when the comment offers no reply, edit or delete
				// control, so the item fields below are always assigned.
				var likeAction = ActionData()
				var dislikeAction = ActionData()
				var replyCommentUrl = ""
				var replyTrackingParam = ""
				var replyParams = ""
				var isMyComment = false
				var deleteUrl = ""
				var deleteParams = ""
				var deleteTrackingParam = ""
				var updateUrl = ""
				var updateParams = ""
				var updateTrackingParam = ""

				val actionButton = JsonPathUtils.getJSONObject("actionButtons.commentActionButtonsRenderer", commentObject)
				// A comment without commentActionButtonsRenderer is not used; the else branch
				// moves on to the next action.
				if (!JsonUtils.isEmptyObject(actionButton)) {
					likeAction = BaseAnalyser.parseCommentAction(
						actionButton!!.optJSONObject("likeButton"),
						"like"
					)
					dislikeAction = BaseAnalyser.parseCommentAction(
						actionButton.optJSONObject("dislikeButton"),
						"dislike"
					)

					// The reply endpoint appears at two depths, with or without a dialog level
					// before commentReplyDialogRenderer; the second path is tried only when the
					// first returns null.
					var replyEndpoint = JsonPathUtils.getJSONObject("replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",actionButton)
					if (replyEndpoint == null) {
						replyEndpoint = JsonPathUtils.getJSONObject(
							"replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
							actionButton
						)
					}
					if (replyEndpoint != null) {
						replyCommentUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", replyEndpoint)
						replyTrackingParam = JsonPathUtils.getValue("clickTrackingParams", replyEndpoint)
						replyParams = JsonPathUtils.getValue("createCommentReplyEndpoint.createReplyParams", replyEndpoint)
					}
				} else {
					continue
				} // action button

				// Edit and delete controls are found in the overflow menu by icon type; if several
				// items share a type, the last one wins because each match overwrites the same
				// locals.
				val menuItems = JsonPathUtils.getJSONArray("actionMenu.menuRenderer.items", commentObject)
				if (JsonUtils.isNotEmptyArray(menuItems)) {
					val itemCount = menuItems!!.length()
					for (j in 0 until itemCount) {
						val item = menuItems.getJSONObject(j)
						val iconType = JsonPathUtils.getValue("menuNavigationItemRenderer.icon.iconType", item)
						if (iconType == "EDIT") {
							// Edit endpoints come in a reply form and a top-level form, and their
							// params keys differ, so updateCommentParams is read when
							// updateReplyParams is empty.
							var updateEndpoint = JsonPathUtils.getJSONObject("menuNavigationItemRenderer.navigationEndpoint.updateCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",item)
							if (JsonUtils.isEmptyObject(updateEndpoint)) {
								updateEndpoint = JsonPathUtils.getJSONObject("menuNavigationItemRenderer.navigationEndpoint.updateCommentDialogEndpoint.dialog.commentDialogRenderer.submitButton.buttonRenderer.serviceEndpoint",item)
							}
							if (!JsonUtils.isEmptyObject(updateEndpoint)) {
								updateUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", updateEndpoint)
								updateParams = JsonPathUtils.getValue("updateCommentReplyEndpoint.updateReplyParams", updateEndpoint)
								if (TextUtils.isEmpty(updateParams)) {
									updateParams = JsonPathUtils.getValue("updateCommentEndpoint.updateCommentParams", updateEndpoint)
								}
								updateTrackingParam = updateEndpoint!!.optString("clickTrackingParams")
							}
						} else if (iconType == "DELETE") {
							val deleteEndpoint = JsonPathUtils.getJSONObject("menuNavigationItemRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",
								item)
							if (!JsonUtils.isEmptyObject(deleteEndpoint)) {
								deleteUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl",deleteEndpoint)
								deleteParams = JsonPathUtils.getValue("performCommentActionEndpoint.action", deleteEndpoint)
								deleteTrackingParam = deleteEndpoint!!.optString("clickTrackingParams")
							}
						}
					}
				}
				// Ownership is inferred only from an edit option with an API URL; a delete option
				// alone does not set it.
				isMyComment = !TextUtils.isEmpty(updateUrl)

				commentItem.videoUrl = JsonUtils.getString(requestParam, "videoUrl")
				commentItem.channelId = channelId
				commentItem.channelUrl = "https://www.youtube.com$channelUrl"
				commentItem.channelImage = userImage
				commentItem.channelName = userName
				commentItem.publishAt = publishAt
				commentItem.isLiked = BoolParser.parse(isLiked, false)
				commentItem.likeCount = likeSum
				commentItem.replyCount = ""
				commentItem.likeAction = likeAction
				commentItem.dislikeAction = dislikeAction
				commentItem.replyUrl = replyCommentUrl
				commentItem.replyTrackingParams = replyTrackingParam
				commentItem.replyReplyParams = replyParams
				commentItem.isMyComment = isMyComment
				commentItem.updateUrl = updateUrl
				commentItem.updateParams = updateParams
				commentItem.updateTrackingParams = updateTrackingParam
				commentItem.deleteUrl = deleteUrl
				commentItem.deleteParams = deleteParams
				commentItem.deleteTrackingParams = deleteTrackingParam
				commentItem.id = commentId
				commentItem.url = ""
				commentItem.image = ""
				commentItem.contentType = "comment"

				// Only the first qualifying action is used; any later ones are ignored.
				break
			}

			break
		} while (true)

		return AnalyseHelper.parseSuccess(commentItem.convertToJson())
	}

	/**
	 * Creating a comment gives a single result, so paging always fails with code -350100.
	 */
	override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject?  = failed(-350100, "no more", response)

}
