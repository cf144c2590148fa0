/*
 * Prepares request parameters for player parsing and routes the "pc" operation to PlayerOper. At
 * construction the "url" parameter is rebuilt through UrlBuilder with this dispatcher's service
 * name, and "sts" is set from StampHelper's preferred sign data.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UrlBuilder

class PlayerHandler(params: JsonObject): AbstractDispatcher(params) {


    init {
        params.addProperty("url", UrlBuilder.build(
            JsonUtils.getString(params, "url"),
            getServiceName()
        ))
        val stampHelper = StampHelper.getInstance()
        val signData = stampHelper.preferredSignData
        // Without preferred sign data a fixed sts string is used, so "sts" is always present in
        // params after construction.
        val sts = signData?.sts ?: "18914"
        params.addProperty("sts", sts)
    }

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(
            "pc" to PlayerOper()
        )
    }
}
