/*
 * Reads the result of editing a reply to a Shorts comment. parse checks the action status first,
 * then turns the returned commentRenderer into an ItemData using the video URL. parseMore always
 * reports an error, because an edit has no further pages.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_REPLY_UPDATE
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_REPLY_UPDATE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class PShortsCommentReplyUpdateParser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val updateCommentReplyAction =
            JsonPathUtils.getJSONObject("actions.updateCommentReplyAction", response)
        // takeIf keeps the status only when it is not STATUS_SUCCEEDED. A non-null value therefore
        // means failure and becomes the error message.
        val status = JsonPathUtils.getString("actionResult.status", updateCommentReplyAction)
            .takeIf { "STATUS_SUCCEEDED" != it }
        if (status != null) {
            return failed(SHORTS_COMMENT_REPLY_UPDATE, status, response)
        }
        val commentRenderer =
            JsonPathUtils.getJSONObject("contents.commentRenderer", updateCommentReplyAction)
        if (commentRenderer != null) {
            val item =
                BaseAnalyser.parseCommentItem(
                    commentRenderer,
                    JsonUtils.getString(requestParam, "videoUrl")
                )
            val res = item?.let { AnalyseHelper.parseSuccess(it.convertToJson()) }
            if (res != null) return res
        }
        // Success with an empty ItemData is still returned when the renderer is missing, its parse
        // yields null, or parseSuccess gives null. Past the status check, this method never calls
        // failed.
        return AnalyseHelper.parseSuccess(ItemData().convertToJson())
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(SHORTS_COMMENT_REPLY_UPDATE_MORE, "no more", response)
    }
}
