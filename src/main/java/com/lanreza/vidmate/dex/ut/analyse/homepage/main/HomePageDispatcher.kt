/*
 * Gives AbstractDispatcher the home page operations it can choose from, keyed "pc" and "pc.js",
 * with new instances built on each call to getOperationMap.
 */
package com.lanreza.vidmate.dex.ut.analyse.homepage.main

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.js.JsHomePageOperation
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.pc.PHomePageOperation
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class HomePageDispatcher(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(
                "pc" to PHomePageOperation(),
                "pc.js" to JsHomePageOperation()
        )
    }
}
