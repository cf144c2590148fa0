/*
 * Answers business-support calls without sending an Ask. The method field in the request
 * parameters selects which BusinessSupportHelper method builds a JSON object. That object is
 * serialized into an AskResult marked successful with code 200, which PBusinessSupportParser later
 * converts back into JSON.
 */
package com.lanreza.vidmate.dex.ut.analyse.business_support.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskResult

class PBusinessSupportRequest : AbsReq() {

    override suspend fun request(requestParam: JsonObject): AskResult? {
        val method = JsonUtils.getString(requestParam, "method")

        val jsonObject: JsonObject = when (method) {
            "isKidSignIn" -> {
                BusinessSupportHelper.isKidSignIn()
            }
            "getVideoUrlById" -> {
                BusinessSupportHelper.getVideoUrlById(requestParam)
            }
            "getChannelUrlById" -> {
                BusinessSupportHelper.getChannelUrlById(requestParam)
            }
            "getPlaylistUrlById" -> {
                BusinessSupportHelper.getPlaylistUrlById(requestParam)
            }
            else -> JsonObject()
        }
        return AskResult().apply {
            code = 200
            response = JsonUtils.toJsonString(jsonObject)
            isSuccessful = true
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        TODO("Not yet implemented")
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        TODO("Not yet implemented")
    }
}
