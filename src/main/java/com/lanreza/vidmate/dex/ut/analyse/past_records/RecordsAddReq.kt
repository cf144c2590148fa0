/*
 * Builds a GET to the playback-stats URL taken from the request params, after copying the full spf
 * headers into specialHeader.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import java.util.UUID

class RecordsAddReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        specialHeader.putAll( RequestHeaderUtil.getSpfHeadersFull(requestParam))
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        // last 16 hex characters of a random UUID
        val cpn = UUID.randomUUID().toString().replace("-","").substring(16)
        // The stored URL must already carry a query string, because cpn and ver are appended with
        // "&" rather than "?".
        val url = "${JsonUtils.getString(requestParam, "videoStatsPlaybackUrl")}&cpn=$cpn&ver=2"
        return Ask(url, AskMethod.GET)
    }


}
