/*
 * Builds the POST request for this list, with different payload fields for the first page and for
 * load-more. It can answer from a response cached in UtParMap under PC_FEATURED_RESPONSE instead.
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

/**
 * 探索我能看
 */
class PCharacterListReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        if (RequestParamHelper.isLoadMore(requestParam)) {
            payload.put("originalUrl", "https://www.youtube.com/")
            payload.put("graftUrl", "https://www.youtube.com/")
        } else {
            // Only the first page sets consentBumpParams and browseId "FEwhat_to_watch", on
            // rootMap rather than the payload; load-more pages set neither.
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
        // The cached response is read and then overwritten with an empty string, so it is served
        // once; a second call finds it empty and gets null.
        val result = UtParMap.getInstance().get(UtParMap.PC_FEATURED_RESPONSE) as String?
        UtParMap.getInstance().put(UtParMap.PC_FEATURED_RESPONSE, "")
        return if (TextUtils.isEmpty(result)) {
            null
        } else {
            AskResult().apply {
                this.isSuccessful = true
                this.code = 200
                this.response = result
            }
        }
    }
}
