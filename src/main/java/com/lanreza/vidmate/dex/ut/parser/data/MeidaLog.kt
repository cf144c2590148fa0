/*
 * Reports the stages of one analysis to the stats tracker as "adult_analyse" events, with type
 * begin, succ or fail. Each event carries the request url as source, login and restricted as "1"
 * or "0", and the caller's reason. Success and fail also record a time, and fail adds status,
 * message and video id. Each method is @Synchronized on this object, so no two of its calls run at
 * the same time.
 */
package com.lanreza.vidmate.dex.ut.parser.data

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils

object MeidaLog {

    /**
     * The time is sent as its decimal string.
     */
    @Synchronized
    fun success(requestParam: JsonObject, reason: String, time: Long) {
        Analytics.statsTracker().trackEvent(
                "adult_analyse",
                Pair("type", "succ"),
                Pair("source", JsonUtils.getString(requestParam, "url")),
                Pair("time", time.toString()),
                Pair("login", if (RequestParamHelper.isLogin(requestParam)) "1" else "0"),
                Pair("restricted", if (RequestParamHelper.isRestricted(requestParam)) "1" else "0"),
                Pair("reason", reason)
        )
    }

    @Synchronized
    fun begin(requestParam: JsonObject, reason: String) {
        Analytics.statsTracker().trackEvent(
                "adult_analyse",
                Pair("type", "begin"),
                Pair("source", JsonUtils.getString(requestParam, "url")),
                Pair("login", if (RequestParamHelper.isLogin(requestParam)) "1" else "0"),
                Pair("restricted", if (RequestParamHelper.isRestricted(requestParam)) "1" else "0"),
                Pair("reason", reason)
        )

    }

    @Synchronized
    fun fail(requestParam: JsonObject, status:String?, msg:String?, reason: String, videoId: String, time: Long) {
        Analytics.statsTracker().trackEvent(
                "adult_analyse",
                Pair("type", "fail"),
                Pair("source", JsonUtils.getString(requestParam, "url")),
                Pair("time", time.toString()),
                Pair("login", if (RequestParamHelper.isLogin(requestParam)) "1" else "0"),
                Pair("msg", msg?:""),
                Pair("status", status?:""),
                Pair("restricted", if (RequestParamHelper.isRestricted(requestParam)) "1" else "0"),
                Pair("reason", reason),
                Pair("videoId", videoId)
        )
    }

}
