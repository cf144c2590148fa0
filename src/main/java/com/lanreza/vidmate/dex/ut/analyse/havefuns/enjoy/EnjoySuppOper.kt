/*
 * Defines the liked-list fetch as a QUERY operation, pairing EnjoySuppReq to request pages with a
 * new EnjoySuppAnalyser to parse them.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

internal class EnjoySuppOper : ServiceRequest() {
    override fun getOperationType(): OperationType =
        OperationType.QUERY
    override fun getParser(): IAnalyser =
        EnjoySuppAnalyser()
    override fun getRequester(): IReq =
        EnjoySuppReq()

}
