/*
 * Prepares the GET for a channel home page: createExtraParam installs headers from
 * RequestHeaderUtil.getSpfHeaders, and createRequest trims the requested channelUrl back to the
 * channel root before sending it.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PMediumHomeReq : AbsReq() {
    override suspend fun createExtraParam(requestParam: JsonObject) {
        setSpecialHeader(RequestHeaderUtil.getSpfHeaders(requestParam).toMutableMap())
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        var url = JsonUtils.getStringField(requestParam, "channelUrl")
        // The first matching tab marker, checked in this order, cuts the URL at its first
        // occurrence; e.g. "host/@name/videos?view=0" becomes "host/@name", and a URL with no
        // marker is sent unchanged.
        if (url.contains("/videos")) {
            url = url.split("/videos")[0]
        } else if (url.contains("/playlists")) {
            url = url.split("/playlists")[0]
        } else if (url.contains("/playlist")) {
            url = url.split("/playlist")[0]
        } else if (url.contains("/channels")) {
            url = url.split("/channels")[0]
        } else if (url.contains("/about")) {
            url = url.split("/about")[0]
        } else if (url.contains("/community")) {
            url = url.split("/community")[0]
        }
        return Ask(url, AskMethod.GET)
    }
}
