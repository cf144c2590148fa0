/*
 * Pairs the comment dislike parser with its request as a ServiceRequest marked MUTATION; each
 * getter builds a fresh parser or requester.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class PShortsCommentDislikeOperation : ServiceRequest() {
    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }

    override fun getParser(): IAnalyser {
        return PShortsCommentDislikeParser()
    }

    override fun getRequester(): IReq {
        return PShortsCommentDislikeRequest()
    }
}
