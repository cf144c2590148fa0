/*
 * Pairs PAddReq with PAddAnalyser, which turns the create response into one ItemData, and marks
 * the operation a MUTATION.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PAddOper : ServiceRequest() {

    override fun getParser(): IAnalyser = PAddAnalyser()

    override fun getRequester(): IReq = PAddReq()

    override fun getOperationType(): OperationType = OperationType.MUTATION
}
