/*
 * Parses the response to posting a comment or a reply and turns the first created comment into an
 * ItemData. parse first requires actionResult.status to be STATUS_SUCCEEDED. It then walks the
 * actions array for a create-reply or create-comment action and reads the author, the text and the
 * like state from that action's comment renderer, along with its like, dislike, reply, edit and
 * delete endpoints. It returns as soon as one comment with action buttons has been filled in. A
 * response with no usable action still succeeds, with an ItemData holding whatever was set.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.answer

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_REPLY_ADD
import com.lanreza.vidmate.dex.ut.result.NOTIFY_COMMENT_REPLY_ADD_MORE
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class AddAnswerAnalyser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? =
        AnalyseHelper.parseError(code, msg, response)

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val status = JsonPathUtils.getString("actionResult.status", response)
        // Any other status fails with NOTIFY_COMMENT_REPLY_ADD and the status string as the
        // message, so a status of "STATUS_FAILED" comes back as that error text.
        if ("STATUS_SUCCEEDED" != status) {
            return failed(NOTIFY_COMMENT_REPLY_ADD, status, response)
        }
        val itemData = ItemData()
        val actions = JsonPathUtils.getJSONArray("actions", response)
        // With no actions array, the result is a success carrying an empty ItemData.
        if (actions == null) {
            return AnalyseHelper.parseSuccess(itemData.convertToJson())
        }
        if (actions.length() < 0) {
            return AnalyseHelper.parseSuccess(itemData.convertToJson())
        }
        for (i in 0 until actions.length()) {
            val current = actions.optJSONObject(i)
            // Only actions with one of these two keys are read, and all others are skipped.
            if (current.has("createCommentReplyAction") || current.has("createCommentAction")) {
                // The reply layout is tried first, then the top-level comment thread layout, so
                // one loop serves both replies and new comments.
                var comment = JsonPathUtils.getJSONObject("createCommentReplyAction.contents.commentRenderer", current)
                if (comment == null) {
                    comment = JsonPathUtils.getJSONObject("createCommentAction.contents.commentThreadRenderer.comment.commentRenderer", current)
                }
                if (comment != null) {

                    val authorName = JsonPathUtils.getString("authorText.simpleText", comment)
                    val avatar = JsonPathUtils.getString("authorThumbnail.thumbnails.url", comment)

                    val channelId = JsonPathUtils.getString("authorEndpoint.browseEndpoint.browseId", comment)
                    val channelUrl = JsonPathUtils.getString("authorEndpoint.commandMetadata.webCommandMetadata.url", comment)

                    val replyTextRuns = JsonPathUtils.getJSONArray("contentText.runs", comment)
                    // The text runs are written into itemData before actionButtons is checked, so
                    // a comment without buttons still leaves its text in the result returned after
                    // the loop.
                    BaseAnalyser.parseReplyRuns(replyTextRuns, itemData)

                    val replyAt = JsonPathUtils.getString("publishedTimeText.runs.text", comment)

                    val isLiked = JsonPathUtils.getString("isLiked", comment)
                    val likeCount = JsonPathUtils.getString("likeCount", comment)

                    // The reply count is always sent as an empty string for the created comment.
                    val replyCount = ""
                    val replyId = JsonPathUtils.getString("commentId", comment)

                    // The item is filled and returned only when the comment has action buttons;
                    // otherwise the loop moves on to the next action.
                    val actionButtons = JsonPathUtils.getJSONObject("actionButtons.commentActionButtonsRenderer", comment)
                    if (actionButtons != null) {
                        val likeActionData = BaseAnalyser.parseCommentAction(actionButtons.optJSONObject("likeButton"), "like")
                        val dislikeActionData = BaseAnalyser.parseCommentAction(actionButtons.optJSONObject("dislikeButton"), "dislike")
                        // Two layouts of the reply dialog are tried: first without, then with a
                        // dialog wrapper around commentReplyDialogRenderer.
                        var replyAction = JsonPathUtils.getJSONObject("replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", actionButtons)
                        if (replyAction == null) {
                            replyAction = JsonPathUtils.getJSONObject("replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", actionButtons)
                        }
                        // These start empty, so a comment without a reply button yields empty
                        // reply fields rather than nulls.
                        var replyUrl = ""
                        var replyTrackingParams = ""
                        var replyReplyParams = ""
                        if (replyAction != null) {
                            replyUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", replyAction)
                            replyTrackingParams = JsonPathUtils.getString("clickTrackingParams", replyAction)
                            replyReplyParams = JsonPathUtils.getString("createCommentReplyEndpoint.createReplyParams", replyAction)
                        }


                        val ownerComment = JsonPathUtils.getJSONArray("actionMenu.menuRenderer.items", comment)
                        var updateUrl = ""
                        var updateTrackingParams = ""
                        var updateParams = ""

                        var deleteUrl = ""
                        var deleteTrackingParams = ""
                        var deleteParams = ""
                        if (ownerComment != null) {
                            // If several menu items share the EDIT or DELETE icon, the last one
                            // read overwrites the earlier ones.
                            for (i in 0 until ownerComment.length()) {
                                val item = ownerComment.getJSONObject(i)
                                val iconType = JsonPathUtils.getString("menuNavigationItemRenderer.icon.iconType", item)
                                if (iconType == "EDIT") {
                                    var updateAction = JsonPathUtils.getJSONObject("menuNavigationItemRenderer.navigationEndpoint.updateCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", item)
                                    if (updateAction == null) {
                                        // Falls back to the edit dialog of a top-level comment
                                        // when the reply edit dialog is absent.
                                        updateAction = JsonPathUtils.getJSONObject("menuNavigationItemRenderer.navigationEndpoint.updateCommentDialogEndpoint.dialog.commentDialogRenderer.submitButton.buttonRenderer.serviceEndpoint", item)
                                    }
                                    if (updateAction != null) {
                                        updateUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", updateAction)
                                        updateParams = JsonPathUtils.getString("updateCommentReplyEndpoint.updateReplyParams", updateAction)
                                        // Reply edits carry updateReplyParams and comment edits
                                        // carry updateCommentParams, and the second is read only
                                        // when the first is empty.
                                        if (TextUtils.isEmpty(updateParams)) {
                                            updateParams = JsonPathUtils.getString("updateCommentEndpoint.updateCommentParams", updateAction)
                                        }
                                        // optString gives an empty string when the key is missing.
                                        updateTrackingParams = updateAction.optString("clickTrackingParams")
                                    }
                                } else if (iconType == "DELETE") {
                                    val deleteAction = JsonPathUtils.getJSONObject("menuNavigationItemRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint", item)
                                    if (deleteAction != null) {
                                        deleteUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl", deleteAction)
                                        deleteParams = JsonPathUtils.getString("performCommentActionEndpoint.action", deleteAction)
                                        deleteTrackingParams = deleteAction.optString("clickTrackingParams")
                                    }
                                }
                            }
                        }


                        // Ownership is inferred from the edit URL alone, so a menu with only a
                        // DELETE entry leaves isMyComment false even though deleteUrl is set.
                        val isMyComment = !TextUtils.isEmpty(updateUrl)
                        itemData.apply {
                            videoUrl = JsonUtils.getString(requestParam, "videoUrl")
                            this.channelId = channelId
                            // The relative channel path is joined to the site host, so an empty
                            // path leaves only the host.
                            this.channelUrl = "https://www.youtube.com${channelUrl}"
                            this.channelImage = avatar
                            this.channelName = authorName
                            this.publishAt = replyAt
                            // isLiked arrives as a string and is parsed with false as the
                            // fallback.
                            this.isLiked = BoolParser.parse(isLiked, false)
                            this.likeCount = likeCount
                            this.replyCount = replyCount
                            this.likeAction = likeActionData
                            this.dislikeAction = dislikeActionData
                            this.replyUrl = replyUrl
                            this.replyTrackingParams = replyTrackingParams
                            this.replyReplyParams = replyReplyParams
                            this.isMyComment = isMyComment
                            this.updateUrl = updateUrl
                            this.updateParams = updateParams
                            this.updateTrackingParams = updateTrackingParams
                            this.deleteUrl = deleteUrl
                            this.deleteParams = deleteParams
                            this.deleteTrackingParams = deleteTrackingParams
                            this.id = replyId
                            // url and image are left blank, and contentType marks the item as a
                            // comment.
                            this.url = ""
                            this.image = ""
                            this.contentType = "comment"
                        }
                        // Returns on the first complete comment, so later actions in the array are
                        // never read.
                        return AnalyseHelper.parseSuccess(itemData.convertToJson())
                    }
                }
            }
        }
        // Reached when no action held a comment with action buttons; the ItemData may still carry
        // text runs from a comment that had none.
        return AnalyseHelper.parseSuccess(itemData.convertToJson())
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? =
        failed(NOTIFY_COMMENT_REPLY_ADD_MORE, "no more", response)
}
