package com.lanreza.vidmate.dex.ut

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.analyse.UtDataRouter
import com.lanreza.vidmate.repo.ut.standin.FolderRequest
import com.lanreza.vidmate.repo.ut.standin.MapSetting
import com.lanreza.vidmate.repo.ut.standin.PrintLog
import com.lanreza.vidmate.repo.ut.standin.RhinoProvider
import com.lanreza.vidmate.repo.ut.support.UtRequest
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskResult
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment

/** Starts the library on the stand-ins, with the replies of one job, as ExampleHost does. */
class Host(
    service: String,
    val request: UtRequest = FolderRequest(File("src/test/resources/replies/$service")),
    val setting: MapSetting = MapSetting(),
    provider: RhinoProvider = RhinoProvider()
) {
    val log = PrintLog()

    init {
        UtInit.init(RuntimeEnvironment.getApplication(), request, provider, log, setting)
    }

    /** The requests sent, through the replies folder or a [Reply]. */
    val asks: List<Ask> get() = if (request is Reply) request.asks else (request as FolderRequest).asks

    fun ask(service: String, vararg params: Pair<String, Any>): JsonObject {
        val json = JsonObject()
        json.addProperty("serviceName", service)
        params.forEach { (k, v) -> if (v is Boolean) json.addProperty(k, v) else json.addProperty(k, v.toString()) }
        return runBlocking { UtDataRouter().requestData(json) }
    }
}

fun JsonObject.content(): com.google.gson.JsonElement = getAsJsonObject("data").get("content")

/** The JSON body of a request. */
fun Ask.body(): JsonObject = JsonParser.parseString(requestBody!!.bodyJson).asJsonObject

/** The JSON body of the i-th request sent. */
fun Host.body(i: Int = 0): JsonObject = asks[i].body()

/**
 * Answers every request with one text and [code] (a success when 200), keeping the requests;
 * [text] may tell the calls apart by their number, from 1.
 */
class Reply(private val text: (call: Int) -> String?, private val code: Int = 200) : UtRequest {
    constructor(text: String, code: Int = 200) : this({ text }, code)

    val asks = mutableListOf<Ask>()

    override fun request(req: Ask?) = AskResult().apply {
        asks.add(req!!)
        code = this@Reply.code
        isSuccessful = code == 200
        response = text(asks.size)
    }
}
