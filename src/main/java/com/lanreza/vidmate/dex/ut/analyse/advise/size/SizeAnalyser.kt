/*
 * Reads the integer at actions.updateNotificationsUnseenCountAction.unseenCount and wraps it with
 * AnalyseHelper.parseSuccess. Paging is not offered: parseMore always reports UNSEEN_COUNT_MORE.
 * Every error built here carries 0 as its data, so callers get a number on both the success and
 * the failure path.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.size

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.UNSEEN_COUNT_MORE
import com.lanreza.vidmate.dex.ut.util.BoolParser
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class SizeAnalyser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        val data = JsonPathUtils.getString("actions.updateNotificationsUnseenCountAction.unseenCount", response)
        return AnalyseHelper.parseSuccess(JsonPrimitive(BoolParser.parseInt(data, 0)))
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(UNSEEN_COUNT_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(0))
    }
}
