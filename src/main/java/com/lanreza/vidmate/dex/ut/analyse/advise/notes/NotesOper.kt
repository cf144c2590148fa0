/*
 * Joins NotesReq as the request builder and NotesAnalyser as the response parser into one
 * operation, and marks that operation as a mutation.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.notes

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class NotesOper : ServiceRequest() {
    override fun getOperationType(): OperationType = OperationType.MUTATION
    override fun getRequester(): IReq = NotesReq()
    override fun getParser(): IAnalyser = NotesAnalyser()
}
