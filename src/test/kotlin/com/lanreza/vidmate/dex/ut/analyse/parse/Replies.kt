package com.lanreza.vidmate.dex.ut.analyse.parse

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.analyse.UtDataRouter
import com.lanreza.vidmate.repo.ut.support.UtRequest
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskResult
import kotlinx.coroutines.runBlocking

/** The requests sent, through the replies folder or a [Reply]. */
internal val Host.sent: List<Ask> get() = (request as? Reply)?.asks ?: asks

/** The body of the n-th request sent. */
internal fun Host.body(n: Int = 0): JsonObject = JsonParser.parseString(sent[n].requestBody!!.bodyJson).asJsonObject

/** Runs the router on a whole request object (for params that are not strings). */
internal fun Host.ask(params: JsonObject): JsonObject = runBlocking { UtDataRouter().requestData(params) }

internal fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

internal fun JsonObject.params(): JsonObject = getAsJsonObject("data").getAsJsonObject("params")

/** Answers every request with one text, keeping the requests. */
internal class Reply(private val text: String) : UtRequest {
    val asks = mutableListOf<Ask>()

    override fun request(req: Ask?) = AskResult().apply {
        asks.add(req!!)
        code = 200; isSuccessful = true; response = text
    }
}
