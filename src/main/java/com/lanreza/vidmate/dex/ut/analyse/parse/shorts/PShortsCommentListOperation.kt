/*
 * Pairs PShortsCommentListParser with PShortsCommentListRequest as a ServiceRequest marked QUERY;
 * each getter builds a fresh parser or requester.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class PShortsCommentListOperation : ServiceRequest() {
    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

    override fun getParser(): IAnalyser {
        return PShortsCommentListParser()
    }

    override fun getRequester(): IReq {
        return PShortsCommentListRequest()
    }
}
