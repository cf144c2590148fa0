package com.lanreza.vidmate.dex.ut.analyse

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.business_support.BusinessSupportDispatcher
import com.lanreza.vidmate.dex.ut.analyse.characteristic.CharacterHandler
import com.lanreza.vidmate.dex.ut.analyse.characteristic.CharacterLabelHandler
import com.lanreza.vidmate.dex.ut.analyse.characteristic.CharacterListHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.ChanngeableParHandler
import com.lanreza.vidmate.dex.ut.analyse.conduct.ConductHandler
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageDispatcher
import com.lanreza.vidmate.dex.ut.analyse.incline.InclineHandler
import com.lanreza.vidmate.dex.ut.analyse.incline.InclineLabelHandler
import com.lanreza.vidmate.dex.ut.analyse.label.MediumHandler
import com.lanreza.vidmate.dex.ut.analyse.label.MediumHomeHandler
import com.lanreza.vidmate.dex.ut.analyse.label.MediumMediaHandler
import com.lanreza.vidmate.dex.ut.analyse.label.MediumMediumHandler
import com.lanreza.vidmate.dex.ut.analyse.label.MediumPlHandler
import com.lanreza.vidmate.dex.ut.analyse.lan.LanHandler
import com.lanreza.vidmate.dex.ut.analyse.medium.MediumController
import com.lanreza.vidmate.dex.ut.analyse.parse.mex.ExploreDisp
import com.lanreza.vidmate.dex.ut.analyse.room.RoomHandler
import com.lanreza.vidmate.dex.ut.analyse.user.BuildChannelController
import com.lanreza.vidmate.dex.ut.analyse.user.UserController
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
            "channel" -> MediumController(param).dispatch()
            "channel.about" -> MediumHandler(param).dispatch()
            "channel.home" -> MediumHomeHandler(param).dispatch()
            "channel.videoList" -> MediumMediaHandler(param).dispatch()
            "channel.channelList" -> MediumMediumHandler(param).dispatch()
            "channel.playlistList" -> MediumPlHandler(param).dispatch()
            "library" -> RoomHandler(param).dispatch()
            "couLan" -> LanHandler(param).dispatch()
            "guide" -> ConductHandler(param).dispatch()
            "accountInfo" -> UserController(param).dispatch()
            "createChannel" -> BuildChannelController(param).dispatch()
            "businessSupport" -> BusinessSupportDispatcher(param).dispatch()
            "explore.trending" -> InclineHandler(param).dispatch()
            "explore.trendingTab" -> InclineLabelHandler(param).dispatch()
            "featured" -> CharacterListHandler(param).dispatch()
            "featuredTab" -> CharacterLabelHandler(param).dispatch()
            "featuredPage" -> CharacterHandler(param).dispatch()
            "homePage" -> HomePageDispatcher(param).dispatch()
            "music.explore" -> ExploreDisp(param).dispatch()
            else -> AnalyseHelper.dispatchError()
        }
}
