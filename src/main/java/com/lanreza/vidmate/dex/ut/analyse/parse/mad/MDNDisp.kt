/*
 * Open dispatcher that binds only the key "pc" to MDNOper, after its init has rewritten the "url"
 * entry of params.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.util.UrlBuilder
import com.lanreza.vidmate.dex.ut.util.optString

open class MDNDisp(params: JsonObject) : AbstractDispatcher(params) {

    /**
     * This runs at construction and replaces url in the passed params object itself with the
     * result of buildUrl on the old url and serviceName.
     */
    init {
        params.addProperty("url", UrlBuilder.buildUrl(params.optString("url"), serviceName))
    }

    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf("pc" to MDNOper())
}
