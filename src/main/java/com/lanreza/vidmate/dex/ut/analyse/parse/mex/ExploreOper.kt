/*
 * Operation wiring for the explore page: a QUERY whose request comes from ExploreReq and whose
 * response is parsed by ExploreAnalyser.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mex

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class ExploreOper : ServiceRequest() {
    override fun getOperationType(): OperationType =
        OperationType.QUERY

    override fun getRequester(): IReq =
        ExploreReq()
    override fun getParser(): IAnalyser =
        ExploreAnalyser()

}
