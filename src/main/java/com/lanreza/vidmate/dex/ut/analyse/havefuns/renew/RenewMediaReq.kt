/*
 * Builds a POST to the base class's editPlaylistUrl from the action object in the request params.
 * The action's tracking params go into the payload. Its encoded endpoint is decoded to get the
 * playlist id and the list of edit actions.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

internal class RenewMediaReq : AbsReq() {


    override suspend fun createExtraParam(requestParam: JsonObject) {
        val actionObj = RequestParamHelper.getActionObject(requestParam);
        // graftUrl is the fixed site root, not a playlist page.
        payload["graftUrl"] = "https://www.youtube.com/";
        payload["clickTrackingParams"] = JsonUtils.getString(actionObj, "clickTrackingParams");

        val entity = JsonUtils.getString(actionObj, "endpoint");

        val entityObj = EndpointParser.EndpointResolver.parse(entity);
        rootMap["playlistId"] = JsonUtils.getString(entityObj, "playlistId");
        // actions is passed on as the decoded JSON value, or as an empty string when absent.
        rootMap["actions"] = JsonUtils.getValue(entityObj, "actions") ?: "";

    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(editPlaylistUrl, AskMethod.POST);
    }
}
