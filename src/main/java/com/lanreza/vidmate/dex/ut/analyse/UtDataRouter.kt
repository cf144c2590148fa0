package com.lanreza.vidmate.dex.ut.analyse

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.advise.AdviseAddHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.AdviseListHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.action.StopHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.answer.AddAnswerHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.answer.AnswerListHandler as AdviseAnswerListHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.answer.DelAnswerhandler
import com.lanreza.vidmate.dex.ut.analyse.advise.answer.RenewReqHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.enjoy.EnjoyHandler as AdviseEnjoyHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.enjoy.UnEnjoyHandler as AdviseUnEnjoyHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.gone.GoneHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.notes.NotesHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.renew.RenewHandler as AdviseRenewHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.set.SetHandler as AdviseSetHandler
import com.lanreza.vidmate.dex.ut.analyse.advise.size.SizeHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.AddHandler as CommAddHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.AnswerAddHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.AnswerListHandler as CommAnswerListHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.AnswerRenewHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.ChanngeableParHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.CommListHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.DelHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.DislikeHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.LikeHandler
import com.lanreza.vidmate.dex.ut.analyse.comm.RenewHandler as CommRenewHandler
import com.lanreza.vidmate.dex.ut.analyse.business_support.BusinessSupportDispatcher
import com.lanreza.vidmate.dex.ut.analyse.characteristic.CharacterHandler
import com.lanreza.vidmate.dex.ut.analyse.characteristic.CharacterLabelHandler
import com.lanreza.vidmate.dex.ut.analyse.characteristic.CharacterListHandler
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
import com.lanreza.vidmate.dex.ut.analyse.form.GetRepHandler
import com.lanreza.vidmate.dex.ut.analyse.live.LclHandler
import com.lanreza.vidmate.dex.ut.analyse.live.LcrHandler
import com.lanreza.vidmate.dex.ut.analyse.live.LcsmHandler
import com.lanreza.vidmate.dex.ut.analyse.live.ic.ItcHandler
import com.lanreza.vidmate.dex.ut.analyse.live.im.ItmHandler
import com.lanreza.vidmate.dex.ut.analyse.parse.dpl.DplDisp
import com.lanreza.vidmate.dex.ut.analyse.parse.history.list_new.HistoryListNewDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.lw.SrfHandler
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.DislikeShortsVideoDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.IndifferentShortsVideoDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.LikeShortsVideoDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ReelWatchDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsCommentAddDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsCommentDeleteDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsCommentDislikeDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsCommentLikeDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsCommentListDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsCommentReplyAddDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsCommentReplyListDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsCommentReplyUpdateDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsCommentUpdateDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsDetailHtmlDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsItemWatchDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsListDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsPlayerDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsVideoProcessor
import com.lanreza.vidmate.dex.ut.analyse.parse.vmd.VUMDisp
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
            "video.commentList" -> CommListHandler(param).dispatch()
            "video.addComment" -> CommAddHandler(param).dispatch()
            "video.addCommentReply" -> AnswerAddHandler(param).dispatch()
            "video.commentReplyList" -> CommAnswerListHandler(param).dispatch()
            "video.updateComment" -> CommRenewHandler(param).dispatch()
            "video.updateCommentReply" -> AnswerRenewHandler(param).dispatch()
            "video.deleteComment" -> DelHandler(param).dispatch()
            "video.likeComment" -> LikeHandler(param).dispatch()
            "video.dislikeComment" -> DislikeHandler(param).dispatch()
            "notification.list" -> AdviseSetHandler(param).dispatch()
            "notification.count" -> SizeHandler(param).dispatch()
            "notification.commentList" -> AdviseListHandler(param).dispatch()
            "notification.addComment" -> AdviseAddHandler(param).dispatch()
            "notification.stop" -> StopHandler(param).dispatch()
            "notification.addCommentReply" -> AddAnswerHandler(param).dispatch()
            "notification.commentReplyList" -> AdviseAnswerListHandler(param).dispatch()
            "notification.deleteComment" -> DelAnswerhandler(param).dispatch()
            "notification.updateComment" -> AdviseRenewHandler(param).dispatch()
            "notification.updateCommentReply" -> RenewReqHandler(param).dispatch()
            "notification.likeComment" -> AdviseEnjoyHandler(param).dispatch()
            "notification.dislikeComment" -> AdviseUnEnjoyHandler(param).dispatch()
            "notification.hide" -> GoneHandler(param).dispatch()
            "notification.record" -> NotesHandler(param).dispatch()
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
            "shorts.detailInfo" -> ShortsDetailHtmlDispatcher(param).dispatch()
            "shorts.download" -> ShortsVideoProcessor().process(this, param)
            "shorts.downloadPlayer" -> ShortsPlayerDispatcher(param).dispatch()
            "shorts.downloadItemWatch" -> ShortsItemWatchDispatcher(param).dispatch()
            "shorts.reelWatch" -> ReelWatchDispatcher(param).dispatch()
            "shorts.list" -> ShortsListDispatcher(param).dispatch()
            "shorts.likeVideo" -> LikeShortsVideoDispatcher(param).dispatch()
            "shorts.dislikeVideo" -> DislikeShortsVideoDispatcher(param).dispatch()
            "shorts.indifferentVideo" -> IndifferentShortsVideoDispatcher(param).dispatch()
            "shorts.commentList" -> ShortsCommentListDispatcher(param).dispatch()
            "shorts.addComment" -> ShortsCommentAddDispatcher(param).dispatch()
            "shorts.deleteComment" -> ShortsCommentDeleteDispatcher(param).dispatch()
            "shorts.likeComment" -> ShortsCommentLikeDispatcher(param).dispatch()
            "shorts.dislikeComment" -> ShortsCommentDislikeDispatcher(param).dispatch()
            "shorts.updateComment" -> ShortsCommentUpdateDispatcher(param).dispatch()
            "shorts.commentReplyList" -> ShortsCommentReplyListDispatcher(param).dispatch()
            "shorts.addCommentReply" -> ShortsCommentReplyAddDispatcher(param).dispatch()
            "shorts.updateCommentReply" -> ShortsCommentReplyUpdateDispatcher(param).dispatch()
            "liveChat.chatList" -> LclHandler(param).dispatch()
            "liveChat.chatReplay" -> LcrHandler(param).dispatch()
            "liveChat.sendMessage" -> LcsmHandler(param).dispatch()
            "liveChat.itemContextMenu" -> ItmHandler(param).dispatch()
            "liveChat.moderate" -> ItcHandler(param).dispatch()
            "liveChat.getReportForm" -> GetRepHandler(param).dispatch()
            "liveChat.submitReport" -> SrfHandler(param).dispatch()
            "video.updatedMetadata" -> VUMDisp(param).dispatch()
            "playlist.deletePlaylist" -> DplDisp(param).dispatch()
            "history.listNew" -> HistoryListNewDispatcher(param).dispatch()
            else -> AnalyseHelper.dispatchError()
        }
}
