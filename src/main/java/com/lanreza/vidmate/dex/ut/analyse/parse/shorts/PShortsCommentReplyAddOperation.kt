/*
 * Registers adding a reply as a mutation, pairing PShortsCommentReplyAddRequest to build the call
 * with PShortsCommentReplyAddParser to read its response; each getter returns a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class PShortsCommentReplyAddOperation : ServiceRequest() {

    override fun getOperationType(): OperationType =
        OperationType.MUTATION

    override fun getRequester(): IReq =
        PShortsCommentReplyAddRequest()
    override fun getParser(): IAnalyser =
        PShortsCommentReplyAddParser()
}
