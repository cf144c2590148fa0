/*
 * Before handing over to the retrying JS request, writes an sts into the params, preferring the
 * stamp helper's current sign data and otherwise a fixed fallback.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.JsRetryRequest
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper

/**
 *  JavaScript "pc.js" operation
 */
class JSMediaOper : JsRetryRequest() {

    override suspend fun start(params: JsonObject): JsonObject {
        val sts = StampHelper.getInstance().getPreferredSignData()?.sts ?: "18914"
        params.addProperty("sts", sts)
        return super.start(params)
    }
}
