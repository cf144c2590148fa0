/*
 * Binds the library request builder RoomReq to its parser RoomAnalyser as a query operation. Each
 * getter returns a new instance per call.
 */
package com.lanreza.vidmate.dex.ut.analyse.room

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

internal class RoomOper : ServiceRequest() {

    override fun getParser(): IAnalyser =
        RoomAnalyser()

    override fun getRequester(): IReq =
        RoomReq()

    override fun getOperationType(): OperationType =
        OperationType.QUERY

}
