/*
 * Dispatches a next-info query for a video URL. The constructor first rewrites the params' "url"
 * through UrlBuilder and stores an "sts" value. The "pc" key then maps to a PlayerNextOper that
 * runs with those prepared params.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlBuilder
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper

open class PlayerNextHander(params: JsonObject) : AbstractDispatcher(params) {

    init {
        params.addProperty("url", UrlBuilder.buildUrl(JsonUtils.getString(params, "url"), serviceName))
        val signData = StampHelper.getInstance().getPreferredSignData()
        // Falls back to a fixed value when StampHelper has no preferred sign data or its sts is
        // null.
        val sts = signData?.sts ?: "18914"
        params.addProperty("sts", sts)
    }

    override fun getOperationMap(): Map<String, Operation> = mutableMapOf(Pair("pc", PlayerNextOper()))

}
