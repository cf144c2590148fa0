/*
 * Wires the shorts player request and parser into a query operation. ServiceRequest uses
 * PShortsPlayerRequest to build the call and PShortsPlayerParser to read its response, and each
 * getter creates a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class PShortsPlayerOperation : ServiceRequest() {
    override fun getOperationType(): OperationType =
        OperationType.QUERY

    override fun getRequester(): IReq =
        PShortsPlayerRequest()

    override fun getParser(): IAnalyser =
        PShortsPlayerParser()
}
