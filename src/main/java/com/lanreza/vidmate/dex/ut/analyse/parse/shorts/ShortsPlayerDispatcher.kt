/*
 * Dispatcher that adds an "sts" value to its params at construction, using the stamp helper's
 * preferred sign data or a fixed fallback string, and maps only "pc" to a shorts player operation.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper

open class ShortsPlayerDispatcher(params: JsonObject) : AbstractDispatcher(params){

    init {
        params.addProperty("sts",StampHelper.getInstance().preferredSignData?.sts ?: "18914")
    }

    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf("pc" to PShortsPlayerOperation())
    }
}
