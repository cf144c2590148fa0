/*
 * Query operation that pairs MusicMoodsRequester, which always posts the fixed browse id
 * "FEmusic_moods_and_genres", with MoodTabsAnalyser to parse the reply; each getter call builds a
 * new object.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.moods

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MoodsQueryOperation : ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType {
        return ServiceRequest.OperationType.QUERY
    }

    override fun getRequester(): IReq {
        return MusicMoodsRequester()
    }

    override fun getParser(): IAnalyser {
        return MoodTabsAnalyser()
    }
}
