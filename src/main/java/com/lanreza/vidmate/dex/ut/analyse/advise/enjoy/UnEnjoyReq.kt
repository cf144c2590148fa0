package com.lanreza.vidmate.dex.ut.analyse.advise.enjoy

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * Builds the POST for the un-enjoy action. It fills the inherited payload, rootMap and extraHeader
 * maps in createExtraParam, and createRequest forms the target URL. videoUrl comes from the
 * top-level parameters. clickTrackingParams, endpoint and the url path come from the nested
 * request object returned by RequestParamHelper.getRequestObject. The inherited requestKey becomes
 * the key query parameter of the youtube.com URL.
 */
internal class UnEnjoyReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        val videoUrl = JsonUtils.getString(requestParam, "videoUrl")
        val reqObj = RequestParamHelper.getRequestObject(requestParam)
        val clickTrackingParams = JsonUtils.getString(reqObj, "clickTrackingParams")
        val endpoint = JsonUtils.getString(reqObj, "endpoint")

        // videoUrl fills both graftUrl and originalUrl and later the referer header, so all three
        // always match.
        payload.put("graftUrl", videoUrl)
        payload.put("originalUrl", videoUrl)
        payload.put("clickTrackingParams", clickTrackingParams)
        // The actions array carries a single element, the endpoint string taken from the request
        // object.
        val actions = JsonArray().apply {
            add(endpoint)
        }
        rootMap.put("actions", actions)
        extraHeader.put("referer", videoUrl)
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        val ajaxUrl = JsonUtils.getString(RequestParamHelper.getRequestObject(requestParam), "url")
        val finalUrl = "https://www.youtube.com$ajaxUrl?key=$requestKey"
        return Ask(finalUrl, AskMethod.POST)
    }
}
