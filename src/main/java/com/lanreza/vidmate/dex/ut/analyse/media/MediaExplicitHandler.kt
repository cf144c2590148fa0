/*
 * Dispatcher for explicit media parsing: the constructor rewrites the url for the service and
 * stamps an sts into the params, and the base dispatcher is given operations keyed "pc" and
 * "pc.js". The begin and finish hooks report to ParserPoint with one shared point id and the
 * elapsed time since construction, except when the params' "by" field is "pc".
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

class MediaExplicitHandler(params: JsonObject) : AbstractDispatcher(params) {
    private val startTime = SystemClock.elapsedRealtime()
    /**
     * Reuses the caller's uuid when present so the begin and finish records pair up; otherwise a
     * random one is made.
     */
    private val pointId = JsonUtils.getString(params, "uuid", UUID.randomUUID().toString())

    init {
        params.run {
            addProperty("url", UrlBuilder.buildUrl(JsonUtils.getString(params, "url"), serviceName))
            (StampHelper.getInstance().getPreferredSignData()?.sts ?: "18914").let {
                addProperty(KEY_STS, it)
            }
        }
    }

    override fun dispatchBeginProcess(params: JsonObject) {
        if(JsonUtils.getString(params, "by") != "pc") {
            ParserPoint.begin(params, pointId)
        }
    }

    override fun dispatchFinishProcess(params: JsonObject, response: JsonObject) {
        if(JsonUtils.getString(params, "by") != "pc") {
            ParserPoint.finish(params, response, pointId, SystemClock.elapsedRealtime() - startTime)
        }
    }

    override fun getOperationMap(): MutableMap<String, Operation> = mutableMapOf("pc" to ExplicitOper(), "pc.js" to JSMediaOper())

    companion object {
        const val KEY_STS = "sts"
        const val KEY_ALLOW_YT_OTF = "allowYtOtf"
    }
}
