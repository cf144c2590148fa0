/*
 * Turns the reply to a playlist like or unlike POST into a boolean success result, which is the
 * like state after the call. The result depends on two inputs: the isLike flag in the request and
 * the popup type in the response. parseMore always fails with PLAYLIST_LIKE_MORE because this call
 * has no paging, and failed wraps every error with false as its data.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.PLAYLIST_LIKE_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

class HaveFunsAnalyser : AbsAnalyser() {


    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(PLAYLIST_LIKE_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }

    override suspend fun parse(
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject {
        var have = false
        val popupType = JsonPathUtils.getStringByPath("actions.openPopupAction.popupType", response)
        // isLike is read from the top-level request params, as HaveFunsReq reads it.
        val isLike = JsonUtils.getBoolean(requestParam, "isLike")
        // A TOAST popup flips the previous like state; otherwise the state is kept
        if ("TOAST" == popupType) {
            // With TOAST, isLike false gives true and isLike true leaves have at false.
            if (!isLike) {
                have = true
            }
        } else {
            have = isLike
        }
        // The payload is the resulting like state, not whether the request succeeded.
        return AnalyseHelper.parseSuccess(JsonPrimitive(have))
    }

}
