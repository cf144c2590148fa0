package com.lanreza.vidmate.dex.ut

import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.analyse.UtDataRouter
import com.lanreza.vidmate.repo.ut.standin.FolderRequest
import com.lanreza.vidmate.repo.ut.standin.MapSetting
import com.lanreza.vidmate.repo.ut.standin.PrintLog
import com.lanreza.vidmate.repo.ut.standin.RhinoProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host's part, run by hand:
 * mvn -q test -Dtest=ExampleHost -Dservice=NAME -Dparams=FILE.json -Dreplies=FOLDER
 * It builds the stand-ins, starts the library, sends one request through the router and prints
 * the result and the URLs asked for. Its sign info names the sign server
 * https://sign.example/api/sign, which the replies folder answers with api/sign.json.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val request = FolderRequest(File(System.getProperty("replies", "src/test/resources/replies")))
        val provider = RhinoProvider(mapOf("url" to "https://sign.example/api/sign"))
        UtInit.init(RuntimeEnvironment.getApplication(), request, provider, PrintLog(), MapSetting())
        val params = System.getProperty("params")?.let { JsonParser.parseString(File(it).readText()).asJsonObject }
            ?: com.google.gson.JsonObject()
        params.addProperty("serviceName", System.getProperty("service"))
        val result = runBlocking { UtDataRouter().requestData(params) }
        println("result: $result")
        request.asks.forEach { println("asked: ${it.requestMethod} ${it.url}") }
    }
}
