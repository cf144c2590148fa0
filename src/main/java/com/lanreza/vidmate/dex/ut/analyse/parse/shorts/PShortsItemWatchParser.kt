/*
 * Turns a reel item watch response into a success result with the parsed short's content and
 * comment parameters. It returns an error result instead when overlay.reelPlayerOverlayRenderer is
 * missing. parse passes that renderer and the description object to
 * ShortsDetailInfoParse.parseContents, which fills three containers created here, and then wraps
 * them. parseMore always reports SHORTS_ITEM_WATCH_MORE, so this response is never paged.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.SHORTS_ITEM_WATCH
import com.lanreza.vidmate.dex.ut.result.SHORTS_ITEM_WATCH_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class PShortsItemWatchParser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val reelPlayerOverlayRenderer = JsonPathUtils.getJSONObject("overlay.reelPlayerOverlayRenderer", response)
        return if (reelPlayerOverlayRenderer != null) {
            val descriptionObject = ShortsDetailInfoParse.getDescriptionObj(response)
            val contentObj = JsonObject()

            val commentList = JsonObject()
            val commentSort: JsonArray = JsonArray()
            // parseContents fills contentObj, commentList and commentSort in place. A missing
            // description object is replaced by an empty JSONObject, so the call still runs.
            ShortsDetailInfoParse().parseContents(contentObj, requestParam, commentList, commentSort, reelPlayerOverlayRenderer, descriptionObject ?: JSONObject())
            val result = JsonObject()
            result.add("content", contentObj)
            result.add("params", JsonObject().apply {
                // commentList is sent on as a JSON string, while commentSort stays a JSON array.
                addProperty("commentList", JsonUtils.toJsonString(commentList))
                add("commentSort", commentSort)
            })
            AnalyseHelper.parseSuccess(result)
        } else {
            failed(SHORTS_ITEM_WATCH, "parse error: reelPlayerOverlayRenderer isNullOrEmpty", response)
        }
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(SHORTS_ITEM_WATCH_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
