/*
 * Pairs the indifferent request with its parser. It is marked QUERY, whereas the like and dislike
 * operations are marked MUTATION.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class PIndifferentShortsVideoOperation : ServiceRequest() {

    override fun getParser(): IAnalyser {
        return PIndifferentShortsVideoParser()
    }

    override fun getRequester(): IReq {
        return PIndifferentShortsVideoRequest()
    }

    override fun getOperationType(): OperationType {
        return OperationType.QUERY
    }

}
