package com.lanreza.vidmate.dex.ut.analyse.parse

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.analyse.UtDataRouter
import kotlinx.coroutines.runBlocking

/** Runs the router on a whole request object (for params that are not strings). */
internal fun Host.ask(params: JsonObject): JsonObject = runBlocking { UtDataRouter().requestData(params) }

internal fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

internal fun JsonObject.params(): JsonObject = getAsJsonObject("data").getAsJsonObject("params")
