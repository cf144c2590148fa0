/*
 * Builds the POST for the history switch action to editHistoryUrl, carrying the caller's feedback
 * token plus a fixed history-page graft URL and referer.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class RecordsSwitchReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val askNew=Ask(editHistoryUrl, AskMethod.POST)
        return askNew

    }


    override suspend fun createExtraParam(requestParam: JsonObject) {
        var feedbackToken = JsonUtils.getString(RequestParamHelper.getFeedbackParams(requestParam), "feedbackToken")

        payload.put("graftUrl", "https://www.youtube.com/feed/history")

        rootMap.put("isFeedbackTokenUnencrypted", "false")
        rootMap.put("shouldMerge", "false")
        // Here the token goes as a single string, whereas RecordsRemoveReq wraps it in an array;
        // no clickTrackingParams are added.
        rootMap.put("feedbackTokens", feedbackToken)

        extraHeader.put("referer", "https://www.youtube.com/feed/history")

    }
}
