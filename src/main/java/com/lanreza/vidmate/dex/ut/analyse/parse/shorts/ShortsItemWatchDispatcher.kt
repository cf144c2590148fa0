/*
 * Open dispatcher whose operation map has one entry, "pc", bound to a new
 * PShortsItemWatchOperation; subclasses may override the map.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

open class ShortsItemWatchDispatcher(params: JsonObject) : AbstractDispatcher(params){

    override fun getOperationMap(): MutableMap<String, Operation>  = mutableMapOf(Pair("pc", PShortsItemWatchOperation()))

}
