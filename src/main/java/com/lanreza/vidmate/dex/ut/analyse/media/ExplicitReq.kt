/*
 * Same shape as ExplicitPbjReq: a GET to the parameter's "url", with headers copied from the
 * stored full set and then the sts and form content type written over them.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class ExplicitReq : AbsReq() {

    companion object {
        const val KEY_STS = "sts"
        const val KEY_ALLOW_YT_OTF = "allowYtOtf"
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(JsonUtils.getString(requestParam, "url"), AskMethod.GET)
    }

    override suspend fun createExtraParam(requestParam: JsonObject) {
        RequestHeaderUtil.getSpfHeadersFull(requestParam).let {
            specialHeader.putAll(it)
        }
        // Written after putAll, so this sts value wins over any x-youtube-sts header carried in
        // the stored set.
        specialHeader["x-youtube-sts"] = JsonUtils.getString(requestParam, KEY_STS)
        specialHeader["content-type"] =
            "application/x-www-form-urlencoded"
    }

}
