/*
 * Builds the POST request for this page, with separate payload fields for the first page and for
 * load-more. It can serve the reply from a response cached in UtParMap under PC_FEATURED_RESPONSE,
 * flagging the request params when it does.
 */
package com.lanreza.vidmate.dex.ut.analyse.characteristic

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.UtParMap
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import com.lanreza.vidmate.repo.ut.support.net.AskResult

class PCharacterReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        if (RequestParamHelper.isLoadMore(requestParam)) {
            payload.put("originalUrl", "https://www.youtube.com/")
            payload.put("graftUrl", "https://www.youtube.com/")
        } else {
            // Only the first page puts consentBumpParams and browseId "FEwhat_to_watch" into
            // rootMap; load-more adds the two URL fields to the payload instead.
            payload.put("graftUrl", "/")
            val consentParams = JsonObject()
            consentParams.addProperty("consentHostnameOverride", "https://www.youtube.com")
            consentParams.addProperty("urlOverride", "")
            rootMap.put("consentBumpParams", consentParams)
            rootMap.put("browseId", "FEwhat_to_watch")
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)
    }

    override fun preProcess(requestParam: JsonObject): AskResult? {
        // Reading and then resetting the key to an empty string makes the cached response
        // single-use, so a repeat call returns null.
        val result = UtParMap.getInstance().get(UtParMap.PC_FEATURED_RESPONSE) as String?
        UtParMap.getInstance().put(UtParMap.PC_FEATURED_RESPONSE, "")
        return if (TextUtils.isEmpty(result)) {
            null
        } else {
            // A cached hit is reported as a successful code-200 result. The caller's own
            // requestParam is also changed here, gaining fromHomePage = true, and it keeps that
            // after this returns.
            AskResult().apply {
                this.isSuccessful = true
                this.code = 200
                this.response = result
                // 来自首页推荐
                requestParam.addProperty("fromHomePage", true)
            }
        }
    }
}
