/*
 * Pairs PRelatedVideoRequest with PRelatedVideoParser as a query-type ServiceRequest; each getter
 * call returns a new instance, so no request or parser state is shared between calls.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PRelatedVideoOperation : ServiceRequest() {
    override fun getRequester(): IReq {
        return PRelatedVideoRequest()
    }

    override fun getParser(): IAnalyser {
        return PRelatedVideoParser()
    }

    override fun getOperationType(): ServiceRequest.OperationType {
        return ServiceRequest.OperationType.QUERY
    }
}
