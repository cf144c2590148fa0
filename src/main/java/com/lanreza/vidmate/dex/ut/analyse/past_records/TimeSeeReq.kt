/*
 * Builds a GET to the watch-time URL given in the request parameters. createRequest rebuilds that
 * URL's query with a fresh cpn, the start and end seconds and fixed playback values;
 * createExtraParam lays browser-style image-fetch headers over the web headers.
 */
package com.lanreza.vidmate.dex.ut.analyse.past_records

import android.net.Uri
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.RequestHeaderUtil
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod
import java.util.LinkedHashMap
import java.util.UUID

class TimeSeeReq : AbsReq() {
    override suspend fun createRequest(requestParam: JsonObject): Ask {
        // A UUID without dashes has 32 hex characters and substring(16) keeps the last 16, so cpn
        // is a new random 16-character value on each request.
        var cpn =UUID.randomUUID().toString().replace("-", "").substring(16)


        var url = Uri.decode(JsonUtils.getString(requestParam, "videoStatsWatchTimeUrl"))
        var uri = Uri.parse(url)
        var keys = uri.queryParameterNames
        val map = LinkedHashMap<String, String>()
        // copy the original query, minus the parameters that are dropped
        for (k in keys) {
            if (k == "cl" || k == "fexp" || k == "plid" || k == "sdetail" || k == "sourceid") continue
            val value = uri.getQueryParameter(k)
            if (value != null) {
                map[k] = value
            }
        }

        // Setting a key already copied from the original query replaces its value but keeps its
        // first position, since LinkedHashMap keeps insertion order.
        map["cpn"] = cpn
        map["cmt"] = JsonUtils.getString(requestParam, "endSeconds")//结束时间
        map["ver"] = "2"
        map["state"] = "paused"
        map["volume"] = "100"
        map["hl"] =RequestParamHelper.getHl(requestParam)
        map["cr"] = RequestParamHelper.getCr(requestParam)
        map["final"] = "1"
        map["muted"] = "1"
        map["st"] = JsonUtils.getString(requestParam, "startSeconds")
        map["et"] = JsonUtils.getString(requestParam, "endSeconds")

        val queryParams = StringBuilder()
        for (entry in map.entries) {
            val key = entry.key
            val value = entry.value
            if (queryParams.isNotEmpty()) {
                queryParams.append("&")
            }
            queryParams.append("$key=$value")
        }

        // Cuts the original query text out of the URL and appends the rebuilt one, e.g.
        // path?docid=abc&cl=1 becomes path?docid=abc&cpn=...; uri.query!! throws if the URL has no
        // query.
        var url2 = url.replace(uri.query!!, "") + queryParams.toString()

        return Ask(url2, AskMethod.GET)

    }


    override suspend fun createExtraParam(requestParam: JsonObject) {
        // Later puts replace same-named keys from the web headers, since toMutableMap first copies
        // them into a new map.
        var headers = RequestHeaderUtil.getWebHeaders(requestParam).toMutableMap()
        headers.put("referer", "https://www.youtube.com/")
        headers.put("sec-ch-ua", "?0")
        headers.put("sec-ch-ua-mobile", "?0")
        headers.put("sec-fetch-user", "")
        headers.put("sec-fetch-site", "same-origin")
        headers.put("sec-fetch-mode", "no-cors")
        headers.put("sec-fetch-dest", "image")
        headers.put("accept", "image/avif,image/webp,image/apng,image/svg+xml,image/*,*/*;q=0.8")
        specialHeader.putAll(headers)

    }
}
