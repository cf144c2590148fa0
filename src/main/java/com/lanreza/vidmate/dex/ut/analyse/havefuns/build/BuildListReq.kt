/*
 * Fills the body of the playlist-creation POST. Fixed graftUrl, params and title values are always
 * set. Then either the caller's params object is copied in whole or, when it is empty, only
 * videoIds is read from the top-level request.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.build

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class BuildListReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        payload["graftUrl"] = "https://www.youtube.com/"
        rootMap["params"] = "CAQ%3D"
        rootMap["title"] = "Queue"
        val paramsObject = getParamsObject(requestParam)
        if (JsonUtils.isEmpty(paramsObject)) {
            // A missing videoIds is sent as an empty string rather than left out.
            rootMap["videoIds"] = JsonUtils.getValue(requestParam, "videoIds") ?: ""
        } else {
            // copy every caller-supplied param into the request body
            paramsObject?.keySet()?.forEach {
                // This copy runs after the fixed values, so a caller key such as title or params
                // replaces them.
                rootMap[it] = paramsObject[it]
            }
        }
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(createPlaylistUrl, AskMethod.POST)
    }

}
