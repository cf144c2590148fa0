/*
 * Supplies AbstractDispatcher with a one-entry operation map whose only key, "pc", holds a new
 * PShortsCommentReplyUpdateOperation instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class ShortsCommentReplyUpdateDispatcher(params: JsonObject) : AbstractDispatcher(params){

    /**
     * A fresh map and operation instance are built on every call, so callers never share operation
     * state.
     */
    override fun getOperationMap(): MutableMap<String, Operation>  = mutableMapOf(Pair("pc", PShortsCommentReplyUpdateOperation()))

}
