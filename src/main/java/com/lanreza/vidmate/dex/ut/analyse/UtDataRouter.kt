package com.lanreza.vidmate.dex.ut.analyse

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.comm.ChanngeableParHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.add.AddHandler as PlaylistAddHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.build.BuildListHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy.RemoveHandler as LikedRemoveHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.renew.RenewHandler as PlaylistRenewHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.renew.RenewMediaHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then.RemoveHandler as WatchLaterRemoveHandler
import com.lanreza.vidmate.dex.ut.analyse.observer.ObserverHandler
import com.lanreza.vidmate.dex.ut.analyse.past_records.RecordsAddHandler
import com.lanreza.vidmate.dex.ut.analyse.past_records.TimeSeeHandler
import com.lanreza.vidmate.dex.ut.analyse.seek.AsSeekHandler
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
            "playlist.addToNewPlaylist" -> PlaylistAddHandler(param).dispatch()
            "playlist.createQueue" -> BuildListHandler(param).dispatch()
            "playlist.removeLikeVideo" -> LikedRemoveHandler(param).dispatch()
            "playlist.removeWatchLaterVideo" -> WatchLaterRemoveHandler(param).dispatch()
            "playlist.updatePlaylist" -> PlaylistRenewHandler(param).dispatch()
            "playlist.updatePlaylistVideo" -> RenewMediaHandler(param).dispatch()
            "history.addToHistory" -> RecordsAddHandler(param).dispatch()
            "history.updateWatchTime" -> TimeSeeHandler(param).dispatch()
            "channel.subscribe", "channel.unsubscribe" -> ObserverHandler(param).dispatch()
            else -> AnalyseHelper.dispatchError()
        }
}
