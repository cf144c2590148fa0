/*
 * Dispatcher for the Next service. It maps the "pc" strategy key to NextOper.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlBuilder

open class NextHandler(params: JsonObject) : AbstractDispatcher(params) {
    init {
        // Runs at construction and overwrites "url" in the caller's own params object with the URL
        // built for this serviceName.
        val url = UrlBuilder.buildUrl(JsonUtils.getString(params, "url"), serviceName)
        params.addProperty("url", url)
    }

    override fun getOperationMap(): Map<String, Operation > = mutableMapOf(
            "pc" to NextOper()
        )
}
