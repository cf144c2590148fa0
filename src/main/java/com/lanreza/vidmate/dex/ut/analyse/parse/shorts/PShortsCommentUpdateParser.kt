/*
 * Reads the result of editing a Shorts comment. parse fails with the status text unless
 * actions.updateCommentAction.actionResult.status equals STATUS_SUCCEEDED. Otherwise it converts
 * the returned commentRenderer into an ItemData using the video URL and returns it. parseMore
 * always fails, since an edit has no further pages.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.comm.ItemData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_UPDATE
import com.lanreza.vidmate.dex.ut.result.SHORTS_COMMENT_UPDATE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class PShortsCommentUpdateParser : AbsAnalyser() {
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val status =
            JsonPathUtils.getString("actions.updateCommentAction.actionResult.status", response)
        // The status string itself becomes the error message, so a missing status yields whatever
        // JsonPathUtils returns for an absent path.
        if ("STATUS_SUCCEEDED" != status) {
            return failed(SHORTS_COMMENT_UPDATE, status, response)
        }
        val commentRenderer =
            JsonPathUtils.getJSONObject("actions.updateCommentAction.contents.commentRenderer", response)
        if (commentRenderer != null) {
            val item =
                BaseAnalyser.parseCommentItem(
                    commentRenderer,
                    JsonUtils.getString(requestParam, "videoUrl")
                )
            val res = item?.let { AnalyseHelper.parseSuccess(it.convertToJson()) }
            if (res != null) return res
        }
        // Fallback when no renderer is present or either conversion step returns null: the edit
        // still reports success, with an empty ItemData.
        return AnalyseHelper.parseSuccess(ItemData().convertToJson())
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(SHORTS_COMMENT_UPDATE_MORE, "no more", response)
    }
}
