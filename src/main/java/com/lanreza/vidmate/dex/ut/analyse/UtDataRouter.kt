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
            else -> AnalyseHelper.dispatchError()
        }
}
