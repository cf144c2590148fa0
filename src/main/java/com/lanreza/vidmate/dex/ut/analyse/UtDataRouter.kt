package com.lanreza.vidmate.dex.ut.analyse

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.comm.ChanngeableParHandler
import com.lanreza.vidmate.dex.ut.analyse.seek.AsSeekHandler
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
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsItemWatchDispatcher
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.ShortsListDispatcher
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
