/*
 * Builds the POST request to the notification menu URL and adjusts it depending on whether the
 * request is a first page or a continuation.
 */
package com.lanreza.vidmate.dex.ut.analyse.advise.set

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class SetReq : AbsReq() {
	override suspend fun createRequest(requestParam: JsonObject): Ask {
		return Ask(notificationMenuUrl, AskMethod.POST)
	}

	override suspend fun createExtraParam(requestParam: JsonObject) {
		payload["graftUrl"] = "https://www.youtube.com/"
		// Only the first page asks for the inbox request type; continuation requests omit it.
		if (!RequestParamHelper.isContinuation(requestParam)) {
			rootMap["notificationsMenuRequestType"] = "NOTIFICATIONS_MENU_REQUEST_TYPE_INBOX"
		}
	}

	override fun handleRequestPayload(requestParam: JsonObject, payload: JsonObject): String {
		if (RequestParamHelper.isContinuation(requestParam)) {
			// Reads the "continuation" field from the continuation value that SetAnalyser wrote
			// into nextPage, then sends it under the "ctoken" key instead of "continuation".
			val continuation = JsonUtils.getString(RequestParamHelper.getContinuation(requestParam), "continuation")
			payload.remove("continuation")
			payload.addProperty("ctoken", continuation)
		}
		return super.handleRequestPayload(requestParam, payload)
	}
}
