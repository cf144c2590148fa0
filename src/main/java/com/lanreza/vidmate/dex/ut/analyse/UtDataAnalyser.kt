package com.lanreza.vidmate.dex.ut.analyse

import com.google.gson.JsonObject

/**
 * Answers a request JsonObject, named by its serviceName, with a result envelope.
 */
interface UtDataAnalyser {
    suspend fun requestData(param: JsonObject): JsonObject
}
