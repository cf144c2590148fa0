/*
 * Dispatcher for a single channel page that registers MediumOper under its only key, pc.
 */
package com.lanreza.vidmate.dex.ut.analyse.medium

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MediumController(param: JsonObject): AbstractDispatcher(param) {
    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf(Pair("pc", MediumOper()))
}
