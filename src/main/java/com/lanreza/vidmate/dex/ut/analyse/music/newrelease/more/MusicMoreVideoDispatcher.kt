/*
 * Provides AbstractDispatcher with an operation table whose only key is "pc", mapped to a fresh
 * PMusicMoreVideoOperation built on every getOperationMap call.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.newrelease.more

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MusicMoreVideoDispatcher(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf<String, Operation>().apply {
            this["pc"] = PMusicMoreVideoOperation()
        }
    }
}
