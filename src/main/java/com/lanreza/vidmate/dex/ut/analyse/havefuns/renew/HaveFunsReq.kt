/*
 * Builds the POST that likes or unlikes a playlist from top-level request params. createExtraParam
 * fills the body maps and the referer header from the tracking params and the encoded endpoint.
 * createRequest then picks the path from the current isLike state.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

internal class HaveFunsReq : AbsReq() {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val playlistUrl: String = JsonUtils.getString(requestParam, "playlistUrl")
        val url: String = JsonUtils.getString(requestParam, "url")
        val endpoint: String = JsonUtils.getString(requestParam, "endpoint")
        val clickParams: String = JsonUtils.getString(requestParam, "clickTrackingParams")
        payload["clickTrackingParams"] = clickParams
        // The endpoint string is decoded into an object that supplies likeParams and target.
        val endpointObj = EndpointParser.EndpointResolver.parse(endpoint)
        rootMap["params"] = JsonUtils.getString(endpointObj, "likeParams")
        val targetObj = JsonUtils.getObject(endpointObj, "target")
        // A missing target is sent as an empty string rather than left out.
        rootMap["target"] = targetObj ?: ""
        payload["graftUrl"] = playlistUrl
        // The playlist page URL serves as both graftUrl and the referer header.
        extraHeader["referer"] = playlistUrl
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val isLike: Boolean = JsonUtils.getBoolean(requestParam, "isLike")
        val likeUrl = JsonUtils.getString(requestParam, "likeUrl")
        val removeLikeUrl = JsonUtils.getString(requestParam, "removeLikeUrl")

        val finalUrl =
            if (isLike) "https://www.youtube.com$removeLikeUrl" else "https://www.youtube.com$likeUrl";

        return Ask("$finalUrl?key=$requestKey", AskMethod.POST)
    }
}
