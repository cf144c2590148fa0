/*
 * Supplies AbstractDispatcher with a one-entry operation map whose only key, "pc", holds a new
 * PShortsListOperation from the pc package.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.shorts.pc.PShortsListOperation
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class ShortsListDispatcher(params: JsonObject) : AbstractDispatcher(params){

    /**
     * A fresh map and operation instance are built on every call, so callers never share state.
     */
    override fun getOperationMap(): MutableMap<String, Operation>  = mutableMapOf(Pair("pc", PShortsListOperation()))

}
