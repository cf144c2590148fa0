/*
 * Query operation that pairs MusicBrowseRequester, which builds a POST request from the browse ids
 * in the caller's extra params, with MoodSectionsAnalyser to parse the reply; each getter call
 * creates a new instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.moods

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class BrowseQueryOperation : ServiceRequest() {
    override fun getOperationType(): ServiceRequest.OperationType {
        return ServiceRequest.OperationType.QUERY
    }

    override fun getRequester(): IReq {
        return MusicBrowseRequester()
    }

    override fun getParser(): IAnalyser {
        return MoodSectionsAnalyser()
    }
}
