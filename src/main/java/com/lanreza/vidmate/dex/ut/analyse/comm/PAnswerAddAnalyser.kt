/*
 * Turns the server's reply to a comment-create or reply-create mutation into one ItemData JSON.
 * parse first requires actionResult.status to equal STATUS_SUCCEEDED; otherwise it reports a
 * COMMENT_REPLY_ADD failure through failed. It then scans actions for a commentRenderer and reads
 * the author, text, likes and the reply, edit and delete endpoints from it. It returns at the
 * first renderer that also has action buttons. If no action qualifies, an ItemData is still
 * wrapped as a success, and parseMore never parses anything.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMENT_REPLY_ADD
import com.lanreza.vidmate.dex.ut.result.COMMENT_REPLY_ADD_MORE
import org.json.JSONObject

class PAnswerAddAnalyser : AbsAnalyser() {

    /**
     * Delegates to AnalyseHelper.parseError with the given code, message and raw response; the
     * failure exits of parse and parseMore both come through here.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        // Any status other than the literal STATUS_SUCCEEDED takes the failure branch, with the
        // status itself passed as the message.
        val status = JsonPathUtils.getValue("actionResult.status", response)
        if(status != "STATUS_SUCCEEDED"){
            return failed(COMMENT_REPLY_ADD, status, response)
        }
        // One ItemData serves every success exit, so whatever was written into it earlier, even by
        // a rejected renderer, is still present when it is returned.
        val result = ItemData()
        val actions = JsonPathUtils.getJSONArray("actions", response)
        if (actions != null) {
            if (actions.length() < 0) {
               return AnalyseHelper.parseSuccess(result.convertToJson()) //parse fail
            }
            for (i in 0 until actions.length()) {
                val json = actions.optJSONObject(i)
                // An action qualifies if it has either key. The reply layout under
                // createCommentReplyAction is tried first, then the comment nested under
                // commentThreadRenderer.comment.
                if (json.has("createCommentReplyAction") || json.has("createCommentAction")) {
                    var renderer = JsonPathUtils.getJSONObject("createCommentReplyAction.contents.commentRenderer", json)
                    if(renderer == null){
                        renderer = JsonPathUtils.getJSONObject("createCommentAction.contents.commentThreadRenderer.comment.commentRenderer", json)

                    }
                    if(renderer != null){
                        val authorName = JsonPathUtils.getValue("authorText.simpleText", renderer)
                        val authorImage = JsonPathUtils.getValue("authorThumbnail.thumbnails.url", renderer)
                        val channelId = JsonPathUtils.getValue("authorEndpoint.browseEndpoint.browseId", renderer)
                        val channelUrl = JsonPathUtils.getValue("authorEndpoint.commandMetadata.webCommandMetadata.url", renderer)
                        val text = JsonPathUtils.getJSONArray("contentText.runs", renderer)
                        // Text runs go into result before actionButton is checked. A renderer
                        // without action buttons therefore leaves its text in result while the
                        // scan moves on to later actions.
                        BaseAnalyser.parseReplyRuns(text, result)
                        val publishAt = JsonPathUtils.getValue("publishedTimeText.runs.text", renderer)
                        val liked = JsonPathUtils.getValue("isLiked", renderer)
                        val likeCount = JsonPathUtils.getValue("likeCount", renderer)
                        val id = JsonPathUtils.getValue("commentId", renderer)
                        val actionButton = JsonPathUtils.getJSONObject("actionButtons.commentActionButtonsRenderer", renderer)
                        // Only a renderer with actionButtons.commentActionButtonsRenderer fills
                        // the remaining fields and returns; without it the loop continues with the
                        // next action.
                        if(actionButton != null){
                            val likeContext = BaseAnalyser.parseCommentAction(actionButton.optJSONObject("likeButton"), "like")
                            val dislikeContext = BaseAnalyser.parseCommentAction(actionButton.optJSONObject("dislikeButton"),"dislike")
                            // Two layouts for the reply endpoint are tried:
                            // commentReplyDialogRenderer directly under
                            // createCommentReplyDialogEndpoint, then the same renderer wrapped in
                            // a dialog object.
                            var replyServer = JsonPathUtils.getJSONObject("replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", actionButton)
                            if(replyServer == null){
                                replyServer = JsonPathUtils.getJSONObject("replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint", actionButton)
                            }

                            // These start as empty strings and keep that value when neither reply
                            // layout is found.
                            var replyUrl = ""
                            var replyTrackingParam = ""
                            var replyCreateReplyParam = ""
                            if(replyServer != null){
                                replyUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl",replyServer)
                                replyTrackingParam = JsonPathUtils.getValue("clickTrackingParams", replyServer)
                                replyCreateReplyParam = JsonPathUtils.getValue("createCommentReplyEndpoint.createReplyParams", replyServer)
                            }

                            val items = JsonPathUtils.getJSONArray("actionMenu.menuRenderer.items", renderer)

                            // Edit and delete values default to empty. When several menu items
                            // share an icon, the last one with a found endpoint overwrites the
                            // earlier values.
                            var updateCommentParam = ""
                            var updateCommentUrl = ""
                            var editCommentTrackParams = ""
                            var deleteCommentParam = ""
                            var deleteCommentUrl = ""
                            var deleteCommentTrackParams = ""
                            if(items != null){
                                for(j in 0 until items.length()){
                                    val item = items.getJSONObject(j)
                                    val iconType = JsonPathUtils.getValue("menuNavigationItemRenderer.icon.iconType", item)
                                    if(iconType == "EDIT"){
                                        // Two edit layouts exist: reply edits under
                                        // updateCommentReplyDialogEndpoint and top-level comment
                                        // edits under updateCommentDialogEndpoint. The second is
                                        // tried when JsonUtils.isEmpty reports the first as empty.
                                        var editCommentServer = JsonPathUtils.getJSONObject("menuNavigationItemRenderer.navigationEndpoint.updateCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",item)
                                        if(JsonUtils.isEmpty(editCommentServer)){
                                            editCommentServer = JsonPathUtils.getJSONObject("menuNavigationItemRenderer.navigationEndpoint.updateCommentDialogEndpoint.dialog.commentDialogRenderer.submitButton.buttonRenderer.serviceEndpoint",item)
                                        }
                                        if(!JsonUtils.isEmpty(editCommentServer)){
                                            updateCommentUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl",editCommentServer)
                                            updateCommentParam = JsonPathUtils.getValue("updateCommentReplyEndpoint.updateReplyParams", editCommentServer)
                                            // The parameter key follows the layout:
                                            // updateReplyParams for replies, updateCommentParams
                                            // for top-level comments.
                                            if(TextUtils.isEmpty(updateCommentParam)){
                                                updateCommentParam = JsonPathUtils.getValue("updateCommentEndpoint.updateCommentParams", editCommentServer)
                                            }
                                            editCommentTrackParams = editCommentServer!!.optString("clickTrackingParams")
                                        }
                                    } else if(iconType == "DELETE"){
                                        val deleteCommentServer = JsonPathUtils.getJSONObject("menuNavigationItemRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",item)
                                        if(deleteCommentServer != null){
                                            deleteCommentUrl = JsonPathUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", deleteCommentServer)
                                            // The delete parameters come from
                                            // performCommentActionEndpoint.action inside the
                                            // confirm dialog's button.
                                            deleteCommentParam = JsonPathUtils.getValue("performCommentActionEndpoint.action", deleteCommentServer)
                                            deleteCommentTrackParams = deleteCommentServer.optString("clickTrackingParams")
                                        }
                                    }
                                }
                            }
                            // Ownership is inferred from the edit endpoint alone. A non-empty
                            // update URL marks the comment as the user's own, and the delete URL
                            // plays no part in this.
                            val isMyComment = !TextUtils.isEmpty(updateCommentUrl)
                            result.videoUrl = JsonUtils.getString(requestParam, "videoUrl")
                            result.channelId = channelId
                            // The relative author path is prefixed with the site host; an empty
                            // path leaves just the host.
                            result.channelUrl = "https://www.youtube.com" + channelUrl
                            result.channelImage = authorImage
                            result.channelName = authorName
                            result.publishAt = publishAt
                            // BoolParser.parse receives false as its default value for isLiked.
                            result.isLiked = BoolParser.parse(liked, false)
                            result.likeCount = likeCount
                            // Fields that a create response gives no source for (reply count, url,
                            // image) are set to empty strings. contentType is "comment" for
                            // replies and top-level comments alike.
                            result.replyCount = ""
                            result.likeAction = likeContext
                            result.dislikeAction = dislikeContext
                            result.replyUrl = replyUrl
                            result.replyTrackingParams = replyTrackingParam
                            result.replyReplyParams = replyCreateReplyParam
                            result.isMyComment = isMyComment
                            result.updateUrl = updateCommentUrl
                            result.updateParams = updateCommentParam
                            result.updateTrackingParams = editCommentTrackParams
                            result.deleteUrl = deleteCommentUrl
                            result.deleteParams = deleteCommentParam
                            result.deleteTrackingParams = deleteCommentTrackParams
                            result.id = id
                            result.url = ""
                            result.image = ""
                            result.contentType = "comment"
                            return AnalyseHelper.parseSuccess(result.convertToJson())
                        }
                    }
                }
            }
        }
        // Reached when actions is absent or no action yields a renderer with action buttons. The
        // caller still receives a success wrapping result, which may be empty or hold only parsed
        // text.
        return AnalyseHelper.parseSuccess(result.convertToJson()) //parse fail
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(COMMENT_REPLY_ADD_MORE, "no more", response)
    }
}
