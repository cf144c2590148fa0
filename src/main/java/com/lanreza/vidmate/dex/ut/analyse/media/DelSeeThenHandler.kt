package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.d.a
import com.lanreza.vidmate.dex.ut.d.e
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

class DelSeeThenHandler(params: JsonObject): a(params) {
    override fun getOperationMap(): MutableMap<String, e> {
        // Only the "pc" strategy key maps to an operation.
        return mutableMapOf("pc" to DelSeeThenOper())
    }

    override fun dispatchFail(): JsonObject {
        // A dispatch failure carries false as its data.
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }

}
