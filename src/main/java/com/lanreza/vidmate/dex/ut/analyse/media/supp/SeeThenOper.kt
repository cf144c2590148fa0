/*
 * Ties the watch-later mutation together: SeeThenReq builds the playlist edit POST and
 * SeeThenAnalyser reads its reply, each created anew on every call.
 */
package com.lanreza.vidmate.dex.ut.analyse.media.supp

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

/**
 * mutation，按传入的鉴别点来保存到稍后观看还是移除
 */
class SeeThenOper : ServiceRequest() {
    override fun getOperationType(): OperationType = OperationType.MUTATION
    override fun getRequester(): IReq = SeeThenReq()
    override fun getParser(): IAnalyser = SeeThenAnalyser()
}
