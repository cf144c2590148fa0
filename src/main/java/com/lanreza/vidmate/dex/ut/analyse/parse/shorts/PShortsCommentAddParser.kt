/*
 * Reads the response of a comment create call. A status other than STATUS_SUCCEEDED at
 * actionResult.status yields an error under SHORTS_COMMENT_ADD. Otherwise the new comment's
 * renderer is turned into an item by BaseAnalyser.parseCommentItem and returned as success.
 * parseMore always fails with "no more", since a create call has no further page.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.analyse.data.user.UserChannel
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_ADD
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_ADD_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class PShortsCommentAddParser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val status = JsonPathUtils.getStringByPath("actionResult.status", response)
        // A missing status also compares unequal, so an absent actionResult is handled as failure;
        // the message carries the result of UserChannel.hasChannel().
        if ("STATUS_SUCCEEDED" != status) {
            return failed(SHORTS_COMMENT_ADD, "parse error: hasChannel: ${UserChannel.hasChannel()}", response)
        }
        val comment =
            JsonPathUtils.getJsonObjectByPath(
                "actions.createCommentAction.contents.commentThreadRenderer.comment.commentRenderer",
                response
            )
        if (comment != null) {
            // videoUrl from the request params is handed to parseCommentItem together with the
            // renderer.
            val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
            val item = BaseAnalyser.parseCommentItem(comment, videoUrl)
            val json = AnalyseHelper.parseSuccess(item.convertToJson())
            // If wrapping the item gives null, control falls through to the empty-item success
            // below instead of returning null.
            if (json != null) {
                return json
            }
        }
        // no comment in the response: answer with an empty item
        return AnalyseHelper.parseSuccess(ItemData().convertToJson())
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(SHORTS_COMMENT_ADD_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
