/*
 * Routes music search continuation calls: AbstractDispatcher gets the params object, and the
 * operation map built here has a single entry, keyed "pc".
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.musicsearch

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MusicContinuationDispatcher(params : JsonObject) : AbstractDispatcher(params) {


    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf(
                "pc" to MusicContinuationOperation()
        )
    }

}
