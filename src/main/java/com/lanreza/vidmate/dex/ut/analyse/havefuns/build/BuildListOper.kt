/*
 * Wires playlist creation together: BuildListReq builds the POST request, BuildListAnalyser parses
 * its response, and the operation is marked as a mutation.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.build

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class BuildListOper : ServiceRequest() {
    override fun getRequester(): IReq {
        return BuildListReq()
    }

    override fun getOperationType(): ServiceRequest.OperationType = ServiceRequest.OperationType.MUTATION

    override fun getParser(): IAnalyser {
        return BuildListAnalyser()
    }
}
