/*
 * Sets up the chat-replay fetch as a read-only query operation. On each call it returns a new
 * LcrParser to read responses and a new LcrRequest to build them.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lb

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class LcrOper : ServiceRequest() {
    override fun getOperationType(): OperationType =
        OperationType.QUERY

    override fun getParser(): IAnalyser {
        return LcrParser()
    }

    override fun getRequester(): IReq {
        return LcrRequest()
    }
}
