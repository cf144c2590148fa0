/*
 * Builds a POST to editHistoryUrl that asks to clear watch history, using a feedback token read
 * from the request's feedback params.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class RecordsClearReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        // The token is sent under feedbackTokens in rootMap, next to two flags that are stored as
        // the string "false" rather than as booleans.
        var feedbackToken=JsonUtils.getString( RequestParamHelper.getFeedbackParams(requestParam), "feedbackToken")
        payload.put("graftUrl","https://www.youtube.com/feed/history")
        rootMap.put("isFeedbackTokenUnencrypted","false")
        rootMap.put("shouldMerge","false")
        rootMap.put("feedbackTokens",feedbackToken)
        // The referer is the same history feed page that is set as graftUrl.
        extraHeader.put("referer","https://www.youtube.com/feed/history")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(editHistoryUrl, AskMethod.POST)
    }


}
