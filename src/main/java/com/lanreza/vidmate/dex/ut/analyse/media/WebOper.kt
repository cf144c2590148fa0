/*
 * Wires the HTML-page query together. WebReq builds the request, WebAnalyser parses the reply, and
 * start tags the params with serviceName video.htmlInfo before the base ServiceRequest flow runs.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class WebOper : ServiceRequest() {
    override val type: String get() {
        return "html"
    }
    override fun getParser(): IAnalyser {
        return WebAnalyser()
    }
    override fun getRequester(): IReq {
        return WebReq()
    }
    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }
    override suspend fun start(params: JsonObject): JsonObject {
        // The tag is written into the caller's params object itself.
        params.addProperty("serviceName", "video.htmlInfo")
        return super.start(params)
    }
}
