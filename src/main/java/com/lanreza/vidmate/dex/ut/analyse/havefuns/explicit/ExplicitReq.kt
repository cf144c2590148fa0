/*
 * Fills the body of a POST to the base class's postRequestUrl for one playlist page, taking either
 * a first-page branch built from playlistId or a continuation branch built from a stored token.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.explicit

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

internal class ExplicitReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val playlistId: String = JsonUtils.getString(requestParam, "playlistId")

        // A continuation request sends the stored continuation token and its own
        // clickTrackingParams instead of a browseId.
        if (RequestParamHelper.isContinuation(requestParam)) {
            val continuationObject = RequestParamHelper.getContinuation(requestParam)
            this.rootMap["continuation"] =
                JsonUtils.getString(continuationObject, "continuation")
            this.payload["clickTrackingParams"] =
                JsonUtils.getString(continuationObject, "clickTrackingParams")
        } else {
            // First page: with playlistId PL123, graftUrl becomes /playlist?list=PL123 and
            // browseId becomes VLPL123.
            this.payload["graftUrl"] = "/playlist?list=$playlistId"
            this.rootMap["browseId"] = "VL$playlistId"
        }


    }

    /**
     * requestParam is not read here, and the URL is the base class's postRequestUrl.
     */
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(postRequestUrl, AskMethod.POST)


    }
}
