/*
 * Turns the response to a comment-create or reply-create call into one ItemData record. It first
 * requires actionResult.status to be STATUS_SUCCEEDED. It then walks the actions array and takes
 * the comment renderer from either a reply action or a top-level thread action. From that renderer
 * it pulls the author, text, like state and the endpoints for reply, edit and delete. The first
 * comment with an actionButtons renderer fills data and returns at once; if none has one, data
 * goes back as it stands. parseMore and failed both report errors, so there is no paging.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.user.UserChannel
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMENT_ADD
import com.lanreza.vidmate.dex.ut.result.COMMENT_ADD_MORE
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class PAddAnalyser : AbsAnalyser() {
    /**
     * requestParam is read only for videoUrl; every other value comes from response.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val status = JsonPathUtils.getString("actionResult.status", response)
        // Any other status, including a missing one, ends parsing with COMMENT_ADD. The message
        // embeds the current result of UserChannel.hasChannel().
        if ("STATUS_SUCCEEDED" != status) {
            return failed(
                COMMENT_ADD,
                "parse error: hasChannel: ${UserChannel.hasChannel()}",
                response
            )
        }

        val data = ItemData()
        val actions = JsonPathUtils.getArray("actions", response)
        // No actions means a success carrying a freshly constructed ItemData.
        if (JsonUtils.isEmpty(actions)) {
            return AnalyseHelper.parseSuccess(data.convertToJson())
        }
        val length = actions!!.length()
        for (i in 0 until length) {
            val action = actions.optJSONObject(i)

            // Only reply-creation and top-level creation actions can hold the new comment; other
            // entries are skipped.
            if (!action.has("createCommentReplyAction") && !action.has(
                    "createCommentAction"
                )
            ) {
                continue
            }

            // 顶级
            // createCommentAction

            // 回复
            // createCommentReplyAction

            var comment = JsonPathUtils.getObject(
                "createCommentReplyAction.contents.commentRenderer",
                action
            )
            // The reply path is tried first. When it yields nothing, the top-level path is used,
            // which nests the renderer deeper under commentThreadRenderer.comment.
            if (JsonUtils.isEmpty(comment)) {
                comment = JsonPathUtils.getObject(
                    "createCommentAction.contents.commentThreadRenderer.comment.commentRenderer",
                    action
                )
            }
            // An action of the right kind but with neither renderer is passed over, so a later
            // action can still supply the comment.
            if (JsonUtils.isEmpty(comment)) {
                continue
            }

            // These author fields, and the time, like and id values below, are read for every
            // candidate comment. They are stored only if its actionButtons renderer is found.
            val channelName = JsonPathUtils.getString(
                "authorText.simpleText",
                comment
            )
            val channelImage = JsonPathUtils.getString(
                "authorThumbnail.thumbnails.url",
                comment
            )
            val channelId = JsonPathUtils.getString(
                "authorEndpoint.browseEndpoint.browseId",
                comment
            )
            val channelUrl = JsonPathUtils.getString(
                "authorEndpoint.commandMetadata.webCommandMetadata.url",
                comment
            )


            // 评论文本
            val publishTime =
                JsonPathUtils.getString(
                    "publishedTimeText.runs.text",
                    comment
                )
            val replyRuns = JsonPathUtils.getArray(
                "contentText.runs",
                comment
            )

            // parseReplyRuns receives data before the actionButtons check. Whatever it writes into
            // data stays there even when this comment is then skipped and the loop goes on.
            BaseAnalyser.parseReplyRuns(replyRuns, data)

            val isLiked = JsonPathUtils.getString(
                "isLiked",
                comment
            )
            // likeCount is kept as the raw string; no number is parsed.
            val likeCount = JsonPathUtils.getString(
                "likeCount",
                comment
            )
            val commentId = JsonPathUtils.getString(
                "commentId",
                comment
            )

            // Each endpoint value starts empty and stays empty when its part of the tree is
            // missing, so the stored fields are empty strings rather than null.
            var replyEndpointUrl = ""
            var replyClickTrackingParams = ""
            var createReplyParams = ""

            var myComment = false
            var myCommentActionUpdateEndpointApiUrl = ""
            var myCommentActionUpdateEndpointUpdateParams = ""
            var myCommentUpdateClickTrackingParams = ""
            var myCommentActionDeleteEndpointApiUrl = ""
            var myCommentActionDeleteEndpointParams = ""
            var myCommentDeleteClickTrackingParams = ""

            // action button
            val actionButton = JsonPathUtils.getObject(
                "actionButtons.commentActionButtonsRenderer",
                comment
            )
            // Without an actionButtons renderer, nothing from this comment is stored and the loop
            // moves to the next action.
            if (null != actionButton) {
                // like
                val likeButton =
                    BaseAnalyser.parseCommentAction(
                        actionButton.optJSONObject("likeButton"),
                        "like"
                    )
                // Like and dislike actions are both built by BaseAnalyser.parseCommentAction from
                // their buttons, tagged like and dislike.
                val dislikeButton =
                    BaseAnalyser.parseCommentAction(
                        actionButton.optJSONObject("dislikeButton"),
                        "dislike"
                    )

                // Two layouts of the reply dialog are accepted. The button sits either directly
                // under createCommentReplyDialogEndpoint or under its dialog field, and the direct
                // layout is tried first.
                var serviceEndpoint = JsonPathUtils.getObject(
                    "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                    actionButton
                )
                if (null == serviceEndpoint) {
                    serviceEndpoint = JsonPathUtils.getObject(
                        "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                        actionButton
                    )
                }
                // If neither layout is present, the three reply values stay empty.
                if (null != serviceEndpoint) {
                    replyEndpointUrl =
                        JsonPathUtils.getString(
                            "commandMetadata.webCommandMetadata.apiUrl",
                            serviceEndpoint
                        )
                    replyClickTrackingParams = JsonPathUtils.getString(
                        "clickTrackingParams",
                        serviceEndpoint
                    )
                    createReplyParams =
                        JsonPathUtils.getString(
                            "createCommentReplyEndpoint.createReplyParams",
                            serviceEndpoint
                        )
                }

                // The menu is read from comment, not from actionButton, so edit and delete entries
                // come from a different subtree than like and reply.
                val actionMenus = JsonPathUtils.getArray(
                    "actionMenu.menuRenderer.items",
                    comment
                )
                if (JsonUtils.isNotEmpty(actionMenus)) {
                    val iterator = 0 until actionMenus!!.length()
                    // Each menu item is classified by its icon type, and items other than EDIT and
                    // DELETE are ignored. If several items share a type, the last one with an
                    // endpoint wins.
                    for (index in iterator) {
                        val menu = actionMenus.getJSONObject(index)
                        val menuType =
                            JsonPathUtils.getString(
                                "menuNavigationItemRenderer.icon.iconType",
                                menu
                            )
                        // 编辑
                        if (menuType == "EDIT") {
                            // Edit comes in two shapes, a reply-update dialog and a comment-update
                            // dialog, tried in that order.
                            var menuServiceEndpoint = JsonPathUtils.getObject(
                                "menuNavigationItemRenderer.navigationEndpoint.updateCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                                menu
                            )
                            if (null == menuServiceEndpoint) {
                                menuServiceEndpoint = JsonPathUtils.getObject(
                                    "menuNavigationItemRenderer.navigationEndpoint.updateCommentDialogEndpoint.dialog.commentDialogRenderer.submitButton.buttonRenderer.serviceEndpoint",
                                    menu
                                )
                            }
                            if (null != menuServiceEndpoint) {
                                myCommentActionUpdateEndpointApiUrl = JsonPathUtils.getString(
                                    "commandMetadata.webCommandMetadata.apiUrl",
                                    menuServiceEndpoint
                                )
                                myCommentActionUpdateEndpointUpdateParams =
                                    JsonPathUtils.getString(
                                        "updateCommentReplyEndpoint.updateReplyParams",
                                        menuServiceEndpoint
                                    )
                                // Update params follow the same order: updateReplyParams for a
                                // reply, then updateCommentParams for a top-level comment.
                                if (TextUtils.isEmpty(myCommentActionUpdateEndpointUpdateParams)) {
                                    myCommentActionUpdateEndpointUpdateParams =
                                        JsonPathUtils.getString(
                                            "updateCommentEndpoint.updateCommentParams",
                                            menuServiceEndpoint
                                        )
                                }
                                myCommentUpdateClickTrackingParams =
                                    menuServiceEndpoint.optString(
                                        "clickTrackingParams"
                                    )
                            }
                        }
                        // 删除
                        else if (menuType == "DELETE") {
                            val menuServiceEndpoint = JsonPathUtils.getObject(
                                "menuNavigationItemRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint",
                                menu
                            )
                            // Delete has one path; an empty or missing endpoint leaves the three
                            // delete values empty.
                            if (!JsonUtils.isEmpty(menuServiceEndpoint)) {
                                myCommentActionDeleteEndpointApiUrl =
                                    JsonPathUtils.getString(
                                        "commandMetadata.webCommandMetadata.apiUrl",
                                        menuServiceEndpoint
                                    )
                                myCommentActionDeleteEndpointParams =
                                    JsonPathUtils.getString(
                                        "performCommentActionEndpoint.action",
                                        menuServiceEndpoint
                                    )
                                myCommentDeleteClickTrackingParams =
                                    menuServiceEndpoint!!.optString("clickTrackingParams")
                            }
                        }
                    }
                }

                // Ownership is inferred from the edit URL alone. A comment with a delete entry but
                // no edit apiUrl is reported as not the user's own.
                myComment = !TextUtils.isEmpty(myCommentActionUpdateEndpointApiUrl)
                data.videoUrl = JsonUtils.getString(requestParam, "videoUrl")
                data.channelId = channelId
                // The relative channel path is prefixed with the site host; an empty path gives
                // just the host.
                data.channelUrl = "https://www.youtube.com$channelUrl"
                data.channelImage = channelImage
                data.channelName = channelName

                data.publishAt = publishTime
                // isLiked is read as a string and parsed with false passed as the default.
                data.isLiked = BoolParser.parse(isLiked, false)
                data.likeCount = likeCount
                // A newly added comment is reported with an empty reply count, url and image, and
                // with contentType comment.
                data.replyCount = ""
                data.likeAction = likeButton
                data.dislikeAction = dislikeButton
                data.replyUrl = replyEndpointUrl
                data.replyTrackingParams = replyClickTrackingParams
                data.replyReplyParams = createReplyParams

                data.isMyComment = myComment
                data.updateUrl = myCommentActionUpdateEndpointApiUrl
                data.updateParams = myCommentActionUpdateEndpointUpdateParams
                data.updateTrackingParams = myCommentUpdateClickTrackingParams
                data.deleteUrl = myCommentActionDeleteEndpointApiUrl
                data.deleteParams = myCommentActionDeleteEndpointParams
                data.deleteTrackingParams = myCommentDeleteClickTrackingParams

                data.id = commentId
                data.url = ""
                data.image = ""

                data.contentType = "comment"
                // Returning here means at most one comment is reported: the first one that has
                // action buttons.
                return AnalyseHelper.parseSuccess(data.convertToJson())
            }
        }
        // Reached when actions had entries but none produced a comment with action buttons. data
        // may still hold whatever parseReplyRuns wrote.
        return AnalyseHelper.parseSuccess(data.convertToJson())
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        // Unlike LikeAnalyser, errors here carry no extra result body.
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Adding a comment has no next page, so paging always fails with COMMENT_ADD_MORE.
        return failed(COMMENT_ADD_MORE, "no more", response)
    }
}
