/*
 * Pairs PMediumMediaReq as the request builder with PMediumMediaAnalyser as the response parser in
 * one query operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PMediumMediaOper : ServiceRequest() {
    override fun getRequester(): IReq =
        PMediumMediaReq()
    override fun getParser(): IAnalyser =
        PMediumMediaAnalyser()
    override fun getOperationType(): OperationType =
        OperationType.QUERY
}
