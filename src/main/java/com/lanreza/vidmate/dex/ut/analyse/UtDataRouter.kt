package com.lanreza.vidmate.dex.ut.analyse

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.comm.ChanngeableParHandler
import com.lanreza.vidmate.dex.ut.analyse.seek.AsSeekHandler
import com.lanreza.vidmate.dex.ut.analyse.media.AddSeeThenHandler
import com.lanreza.vidmate.dex.ut.analyse.media.ClientPlayerHandler
import com.lanreza.vidmate.dex.ut.analyse.media.ClientPlayerHandler2
import com.lanreza.vidmate.dex.ut.analyse.media.ClientPlayerProcessor
import com.lanreza.vidmate.dex.ut.analyse.media.DelSeeThenHandler
import com.lanreza.vidmate.dex.ut.analyse.media.EnjoyHandler
import com.lanreza.vidmate.dex.ut.analyse.media.MediaExplicitHandler
import com.lanreza.vidmate.dex.ut.analyse.media.NPlayerHandler
import com.lanreza.vidmate.dex.ut.analyse.media.NextHandler
import com.lanreza.vidmate.dex.ut.analyse.media.NotTasteHandler
import com.lanreza.vidmate.dex.ut.analyse.media.PlayerHandler
import com.lanreza.vidmate.dex.ut.analyse.media.PlayerHandler2
import com.lanreza.vidmate.dex.ut.analyse.media.PlayerNextHander
import com.lanreza.vidmate.dex.ut.analyse.media.RelatedVideoDispatcher
import com.lanreza.vidmate.dex.ut.analyse.media.UnEnjoyHandler
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

/**
 * Runs the Handler of the request's serviceName; an unknown name answers a dispatch error.
 */
class UtDataRouter : UtDataAnalyser {
    override suspend fun requestData(param: JsonObject): JsonObject =
        when (RequestParamHelper.getServiceName(param)) {
            "variableParams" -> ChanngeableParHandler(param).dispatch()
            "search.associate" -> AsSeekHandler(param).dispatch()
            "video.detailInfo" -> MediaExplicitHandler(param).dispatch()
            "video.playerInfo" -> PlayerHandler2(param).dispatch()
            "video.nextInfo" -> PlayerNextHander(param).dispatch()
            "video.download" -> NPlayerHandler.nextPlayer(this, param)
            "video.downloadNext" -> NextHandler(param).dispatch()
            "video.downloadPlayer" -> PlayerHandler(param).dispatch()
            "video.downloadClient" -> ClientPlayerProcessor.nextPlayer(this, param)
            "video.clientDownloadClientPlayer" -> ClientPlayerHandler(param).dispatch()
            "video.clientPlayerInfo" -> ClientPlayerHandler2(param).dispatch()
            "video.relatedVideo" -> RelatedVideoDispatcher(param).dispatch()
            "video.likeVideo" -> EnjoyHandler(param).dispatch()
            "video.dislikeVideo" -> UnEnjoyHandler(param).dispatch()
            "video.notInterested" -> NotTasteHandler(param).dispatch()
            "video.addToWatchLater" -> AddSeeThenHandler(param).dispatch()
            "video.removeFromWatchLater" -> DelSeeThenHandler(param).dispatch()
            else -> AnalyseHelper.dispatchError()
        }
}
