/*
 * Pairs PMusicMoreVideoRequest with PMusicMoreVideoParser as a QUERY operation, and each getter
 * builds a new instance, so no state carries between calls.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.newrelease.more

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PMusicMoreVideoOperation : ServiceRequest() {

    override fun getRequester(): IReq = PMusicMoreVideoRequest()

    override fun getParser(): IAnalyser = PMusicMoreVideoParser()

    override fun getOperationType() = OperationType.QUERY
}
