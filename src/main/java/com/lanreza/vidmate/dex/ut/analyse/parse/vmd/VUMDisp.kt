/*
 * Routes dispatch calls through the AbstractDispatcher base, built from the given JSON params, to
 * a single operation keyed "pc": a VumOper.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.vmd

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.parse.lx.VumOper
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class VUMDisp(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf<String, Operation>("pc" to VumOper())
    }
}
