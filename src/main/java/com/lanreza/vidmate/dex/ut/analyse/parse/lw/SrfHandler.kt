/*
 * Gives its inherited dispatcher an operation table whose single entry binds the key "pc" to a new
 * SrfOper; each call builds a fresh mutable map.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lw

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.lz.SrfOper
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class SrfHandler(
    params: JsonObject
) : AbstractDispatcher(
    params
) {

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(
            "pc" to SrfOper()
        )
    }
}
