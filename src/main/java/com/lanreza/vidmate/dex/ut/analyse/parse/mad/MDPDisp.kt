/*
 * Sets up a dispatcher from the request params. The constructor takes the point id from "uuid", or
 * a fresh random UUID when it is absent, and rewrites "url" through UrlBuilder with serviceName.
 * It also stores sts from the preferred sign data, falling back to a fixed value when none exists.
 * The only operation offered is "pc", backed by a new MDPOper on each call.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import android.os.SystemClock
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlBuilder
import java.util.UUID

open class MDPDisp(params: JsonObject) : AbstractDispatcher(params) {
    private val pointId: String
    private val startTime = SystemClock.elapsedRealtime()

    init {
        val pointId = UUID.randomUUID().toString()
        this.pointId = JsonUtils.getAsString(params, "uuid", pointId)
        params.addProperty("url", UrlBuilder.buildUrl(JsonUtils.getAsString(params, "url"), serviceName))
        val preferredSignData = StampHelper.getInstance().preferredSignData
        val sts = preferredSignData?.sts ?: "18914"
        params.addProperty("sts", sts)
    }

    override fun getOperationMap(): Map<String, Operation> {
        val maps = mutableMapOf<String, Operation>("pc" to MDPOper())
        return maps
    }
}
