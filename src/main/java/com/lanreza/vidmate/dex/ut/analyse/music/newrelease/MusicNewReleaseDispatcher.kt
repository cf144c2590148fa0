/*
 * Registers one operation, the new-release query, under the key "pc" for a dispatcher built from
 * the given params.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.newrelease

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MusicNewReleaseDispatcher(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf(Pair("pc", PMusicNewReleaseOperation()))
    }
}
