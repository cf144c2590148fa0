/*
 * Posts to musicPostRequestUrl with browseId in musicRootMap and clickTrackingParams in
 * musicPayload, both read from the detail param.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.optString
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MDLReq : AbsReq() {


    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(musicPostRequestUrl, AskMethod.POST)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val argDetailParam = RequestParamHelper.getDetailParam(requestParam)
        // There is no null branch here, unlike ALDetailReq: musicBrowseId wins unless it is empty,
        // then browseId is used.
        val browseId = argDetailParam.optString("musicBrowseId").let {
            if (TextUtils.isEmpty(it)) {
                argDetailParam.optString("browseId")
            } else it
        }
        musicRootMap["browseId"] = browseId

        // getDetailParam is called a second time here, this time to read clickTrackingParams.
        musicPayload.put("clickTrackingParams", RequestParamHelper.getDetailParam(requestParam).optString("clickTrackingParams"))
    }
}
