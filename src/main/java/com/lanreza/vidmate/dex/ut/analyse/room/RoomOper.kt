package com.lanreza.vidmate.dex.ut.analyse.room

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * Pairs RoomReq with RoomAnalyser as a query. Each getter returns a new instance on every access.
 */
internal class RoomOper : ServiceRequest() {

    override val parser: IAnalyser
        get() = RoomAnalyser()

    override val requester: IReq
        get() = RoomReq()

    override val operationType: OperationType
        get() = OperationType.QUERY

}
