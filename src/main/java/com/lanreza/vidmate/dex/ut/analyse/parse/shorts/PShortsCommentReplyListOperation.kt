package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class PShortsCommentReplyListOperation : ServiceRequest(){
    /**
     * QUERY because listing replies only reads. requester and parser return a new instance on
     * every access.
     */
    override val operationType: OperationType
        get() = OperationType.QUERY

    override val parser: IAnalyser
        get() = PShortsCommentReplyListParser()

    override val requester: IReq
        get() = PShortsCommentReplyListRequest()


}
