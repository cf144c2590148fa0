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
            else -> AnalyseHelper.dispatchError()
        }
}
