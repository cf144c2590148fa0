/*
 * Fills the inherited music body for a search and posts it to the music search URL. The query
 * starts as the keyword param. Action data, when present, can replace the query and adds search
 * params and click tracking.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.musicsearch

import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MusicSearchRequest : AbsReq(), IReq {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        //query
        musicRootMap.put("query", JsonUtils.getString(requestParam, "keyword"))

        val actionData = RequestParamHelper.getActionData(requestParam)
        actionData?.let {
            var query = JsonUtils.getString(it, "query")
            // The action query wins only when it is non-empty. For example, keyword "a" with
            // action query "b" sends "b", but an empty action query leaves "a".
            if(!TextUtils.isEmpty(query)){
                musicRootMap.put("query", query)
            }
            // params and clickTrackingParams are written whenever action data exists, even if
            // their values are missing.
            musicRootMap.put("params", JsonUtils.getString(it, "params"))
            musicPayload.put("clickTrackingParams", JsonUtils.getString(it, "clickTrackingParams"))
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(musicSearchRequestUrl, AskMethod.POST)
    }

}
