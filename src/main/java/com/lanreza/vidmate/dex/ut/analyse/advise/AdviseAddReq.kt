/*
 * Builds the POST that creates a comment. createExtraParam fills the inherited payload, root map
 * and headers from the top-level request and its nested params, and createRequest builds the URL.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class AdviseAddReq:AbsReq(){
	override suspend fun createExtraParam(requestParam: JsonObject) {
		val videoUrl = JsonUtils.getString(requestParam,"videoUrl")
		val params = RequestParamHelper.getParams(requestParam)
		// The create-comment token comes from the nested params key endpoint.
		val createCommentParams = JsonUtils.getString(params, "endpoint")
		payload.put("graftUrl", videoUrl)
		payload.put("originalUrl",videoUrl)
		payload.put("clickTrackingParams",  JsonUtils.getString(params,"clickTrackingParams"))
		rootMap["createCommentParams"] = createCommentParams
		rootMap["commentText"] = JsonUtils.getString(requestParam, "commentText")
		extraHeader["referer"] = videoUrl
	}

	override suspend fun createRequest(requestParam: JsonObject): Ask {
		val params = RequestParamHelper.getParams(requestParam)
		val url = "https://www.youtube.com" + JsonUtils.getString(params,"url") + "?key=" +requestKey
		return Ask(url, AskMethod.POST)
	}
}
