/*
 * Builds the POST that removes a watch-history entry, sent to editHistoryUrl with the caller's
 * feedback token and tracking params.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class RecordsRemoveReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val askNew=Ask(editHistoryUrl, AskMethod.POST)
        return askNew

    }


    override suspend fun createExtraParam(requestParam: JsonObject) {
        payload.put("graftUrl", "https://www.youtube.com/feed/history")
        // clickTrackingParams comes from the tracking section of the caller's parameters, while
        // the token comes from the feedback section.
        payload.put("clickTrackingParams", JsonUtils.getString(RequestParamHelper.getTrackingParams(requestParam), "clickTrackingParams"))
        rootMap.put("isFeedbackTokenUnencrypted", "false")
        rootMap.put("shouldMerge", "false")
        val ja = JsonArray()
        // feedbackTokens goes as a one-element array holding the single token; RecordsSwitchReq
        // sends the same field as a plain string.
        ja.add(JsonUtils.getString(RequestParamHelper.getFeedbackParams(requestParam), "feedbackToken"))
        rootMap.put("feedbackTokens", ja)
        extraHeader.put("referer", "https://www.youtube.com/feed/history")

    }
}
