/*
 * Builds a POST to musicPostRequestUrl and fills musicRootMap with a browse id, plus params when
 * the detail param carries a non-empty value.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.optString
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class ALDetailReq : AbsReq(), IReq {


    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(musicPostRequestUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val argDetailParam = RequestParamHelper.getDetailParam(requestParam)
        // musicBrowseId wins unless it is empty, then browseId is used; {musicBrowseId:"",
        // browseId:"X"} yields "X".
        val browseId = if (argDetailParam != null) {
            val mBrowseId = argDetailParam.optString("musicBrowseId")
            val id = if (TextUtils.isEmpty(mBrowseId)) argDetailParam.optString(
                "browseId"
            ) else mBrowseId

            // Only a non-empty value is written, so a blank one leaves the map's params key as it
            // was.
            val paramsId = argDetailParam.optString("params")
            if (!TextUtils.isEmpty(paramsId)) {
                musicRootMap["params"] = paramsId
            }
            id
        } else {
            // Without a detail param, the top-level params value becomes browseId and
            // musicRootMap["params"] is not set here.
            requestParam.optString("params")
        }
        musicRootMap["browseId"] = browseId
    }
}
