/*
 * Registers loading a comment's replies as a query, pairing PShortsCommentReplyListRequest to
 * build the call with PShortsCommentReplyListParser to read the response; each getter returns a
 * new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class PShortsCommentReplyListOperation : ServiceRequest(){
    override fun getOperationType(): OperationType =
        OperationType.QUERY

    override fun getParser(): IAnalyser =
        PShortsCommentReplyListParser()

    override fun getRequester(): IReq =
        PShortsCommentReplyListRequest()


}
