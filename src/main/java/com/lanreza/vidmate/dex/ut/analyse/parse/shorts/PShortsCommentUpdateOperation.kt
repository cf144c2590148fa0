/*
 * Binds the comment update request builder to its parser and marks the operation as a MUTATION;
 * each getRequester or getParser call returns a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PShortsCommentUpdateOperation : ServiceRequest() {
    override fun getRequester(): IReq {
        return PShortsCommentUpdateRequest()
    }

    override fun getParser(): IAnalyser {
        return PShortsCommentUpdateParser()
    }

    override fun getOperationType(): OperationType {
        return OperationType.MUTATION
    }
}
