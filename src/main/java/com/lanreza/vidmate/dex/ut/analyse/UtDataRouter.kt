package com.lanreza.vidmate.dex.ut.analyse

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.comm.ChanngeableParHandler
import com.lanreza.vidmate.dex.ut.analyse.music.albums.MusicAlbumsDispatcher
import com.lanreza.vidmate.dex.ut.analyse.music.charts.MusicChartsDispatcher
import com.lanreza.vidmate.dex.ut.analyse.music.homePage.MusicHomePageDispatcher
import com.lanreza.vidmate.dex.ut.analyse.music.library.liked_albums.MusicLikedAlbumsDispatcher
import com.lanreza.vidmate.dex.ut.analyse.music.mfy.MixForYouDispatcher
import com.lanreza.vidmate.dex.ut.analyse.music.newrelease.MusicNewReleaseDispatcher
import com.lanreza.vidmate.dex.ut.analyse.music.newrelease.more.MusicMoreVideoDispatcher
import com.lanreza.vidmate.dex.ut.analyse.music.playlist.update_like.MusicPlaylistUpdateLikeDispatcher
import com.lanreza.vidmate.dex.ut.analyse.havefuns.add.AddHandler as PlaylistAddHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.build.BuildListHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy.EnjoySuppHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy.RemoveHandler as LikedRemoveHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.explicit.ExplicitHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.renew.RenewHandler as PlaylistRenewHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.renew.RenewMediaHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then.RemoveHandler as WatchLaterRemoveHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.see_then.SeeThenSuppHandler
import com.lanreza.vidmate.dex.ut.analyse.havefuns.set.SetHandler as PlaylistSetHandler
import com.lanreza.vidmate.dex.ut.analyse.observer.ObserveChannelHandler
import com.lanreza.vidmate.dex.ut.analyse.observer.ObserveHandler
import com.lanreza.vidmate.dex.ut.analyse.observer.ObserverHandler
import com.lanreza.vidmate.dex.ut.analyse.past_records.RecordsAddHandler
import com.lanreza.vidmate.dex.ut.analyse.past_records.RecordsClearHandler
import com.lanreza.vidmate.dex.ut.analyse.past_records.RecordsListHandler
import com.lanreza.vidmate.dex.ut.analyse.past_records.RecordsRemoveHandler
import com.lanreza.vidmate.dex.ut.analyse.past_records.RecordsSwitchHandler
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
            "music.featured" -> MusicHomePageDispatcher(param).dispatch()
            "music.albums" -> MusicAlbumsDispatcher(param).dispatch()
            "music.charts" -> MusicChartsDispatcher(param).dispatch()
            "music.library.likedAlbums", "music.library.liked_albums" -> MusicLikedAlbumsDispatcher(param).dispatch()
            "music.mixForYou" -> MixForYouDispatcher(param).dispatch()
            "music.newRelease" -> MusicNewReleaseDispatcher(param).dispatch()
            "music.newRelease.moreVideo" -> MusicMoreVideoDispatcher(param).dispatch()
            "music.playlist.updateLike" -> MusicPlaylistUpdateLikeDispatcher(param).dispatch()
            "playlist.list" -> PlaylistSetHandler(param).dispatch()
            "playlist.detailInfo" -> ExplicitHandler(param).dispatch()
            "playlist.likedList" -> EnjoySuppHandler(param).dispatch()
            "playlist.watchLaterList" -> SeeThenSuppHandler(param).dispatch()
            "playlist.addToNewPlaylist" -> PlaylistAddHandler(param).dispatch()
            "playlist.createQueue" -> BuildListHandler(param).dispatch()
            "playlist.removeLikeVideo" -> LikedRemoveHandler(param).dispatch()
            "playlist.removeWatchLaterVideo" -> WatchLaterRemoveHandler(param).dispatch()
            "playlist.updatePlaylist" -> PlaylistRenewHandler(param).dispatch()
            "playlist.updatePlaylistVideo" -> RenewMediaHandler(param).dispatch()
            "history.list" -> RecordsListHandler(param).dispatch()
            "history.addToHistory" -> RecordsAddHandler(param).dispatch()
            "history.updateWatchTime" -> TimeSeeHandler(param).dispatch()
            "history.clear" -> RecordsClearHandler(param).dispatch()
            "history.removeHistoryVideo" -> RecordsRemoveHandler(param).dispatch()
            "history.switch" -> RecordsSwitchHandler(param).dispatch()
            "subscription.videoList" -> ObserveHandler(param).dispatch()
            "subscription.channelList" -> ObserveChannelHandler(param).dispatch()
            "channel.subscribe", "channel.unsubscribe" -> ObserverHandler(param).dispatch()
            else -> AnalyseHelper.dispatchError()
        }
}
