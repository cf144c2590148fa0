/*
 * Runs the pbj video-detail query. It marks the url with the pbj flags and sets serviceName before
 * handing params to the shared ServiceRequest flow, which uses ExplicitPbjReq and
 * ExplicitPbjAnalyser.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.util.JsonUtils

class ExplicitPbjOper : ServiceRequest() {
    override fun getRequester(): IReq {
        return ExplicitPbjReq()
    }

    override fun getParser(): IAnalyser {
        return ExplicitPbjAnalyser()
    }

    override val type: String = "pbj"

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override suspend fun start(params: JsonObject): JsonObject {
        // append the pbj flags only once
        val url: String = JsonUtils.getString(params, "url")
        if (!url.contains("&pbj=1&has_verified=1")) {
            // The flags start with an ampersand, so they extend a query string the url already
            // has.
            params.addProperty("url", "$url&pbj=1&has_verified=1")
        }
        params.addProperty("serviceName", "video.detailInfo")
        return super.start(params)
    }
}
