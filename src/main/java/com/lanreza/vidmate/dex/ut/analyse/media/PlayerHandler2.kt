/*
 * Prepares parameters like PlayerHandler, routing "pc" to PlayerOper2, and also times each
 * dispatch. The url is rebuilt with UrlBuilder, and sts comes from preferred sign data with a
 * fixed fallback. The begin and finish hooks both report to ParserPoint under one pointId, so the
 * two records can be matched.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import android.os.SystemClock
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlBuilder
import java.util.UUID

class PlayerHandler2(params: JsonObject): AbstractDispatcher(params) {

    /**
     * Captured at construction, so the elapsed time reported at finish runs from creating the
     * handler, not only from dispatch.
     */
    private val startTime = SystemClock.elapsedRealtime()
    /**
     * A "uuid" supplied in params is reused; otherwise a random UUID is generated once for this
     * handler.
     */
    private val pointId = JsonUtils.getString(params, "uuid", UUID.randomUUID().toString())

    init {
        params.addProperty("url", UrlBuilder.build(
            JsonUtils.getString(params, "url"),
            getServiceName()
        ))
        val stampHelper = StampHelper.getInstance()
        val signData = stampHelper.preferredSignData
        val sts = signData?.sts ?: "18914"
        params.addProperty("sts", sts)
    }

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(
            "pc" to PlayerOper2()
        )
    }

    override fun dispatchBeginProcess(params: JsonObject) {
        ParserPoint.begin(params, pointId)
    }

    override fun dispatchFinishProcess(params: JsonObject, response: JsonObject) {
        ParserPoint.finish(params, response, pointId, SystemClock.elapsedRealtime() - startTime)
    }
}
