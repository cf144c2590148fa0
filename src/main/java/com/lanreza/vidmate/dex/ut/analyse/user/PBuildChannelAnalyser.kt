package com.lanreza.vidmate.dex.ut.analyse.user

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.user.UserChannel
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.CREATE_CHANNEL
import com.lanreza.vidmate.dex.ut.result.CREATE_CHANNEL_MORE
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

/**
 * Nothing in the library reads the creation reply, so it is handed to the host as it came; an
 * empty reply fails. Once created, the account has a channel.
 */
class PBuildChannelAnalyser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        if (response.length() == 0) return failed(CREATE_CHANNEL, "response is empty", response)
        UserChannel.updateChannelInfo(true)
        return AnalyseHelper.parseSuccess(JsonUtils.toJsonObject(response) ?: JsonObject())
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(CREATE_CHANNEL_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
