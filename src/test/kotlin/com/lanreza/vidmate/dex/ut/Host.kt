package com.lanreza.vidmate.dex.ut

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.UtDataRouter
import com.lanreza.vidmate.repo.ut.standin.FolderRequest
import com.lanreza.vidmate.repo.ut.standin.MapSetting
import com.lanreza.vidmate.repo.ut.standin.PrintLog
import com.lanreza.vidmate.repo.ut.standin.RhinoProvider
import com.lanreza.vidmate.repo.ut.support.UtRequest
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

    val asks get() = (request as FolderRequest).asks

    fun ask(service: String, vararg params: Pair<String, Any>): JsonObject {
        val json = JsonObject()
        json.addProperty("serviceName", service)
        params.forEach { (k, v) -> if (v is Boolean) json.addProperty(k, v) else json.addProperty(k, v.toString()) }
        return runBlocking { UtDataRouter().requestData(json) }
    }
}

fun JsonObject.content(): com.google.gson.JsonElement = getAsJsonObject("data").get("content")
