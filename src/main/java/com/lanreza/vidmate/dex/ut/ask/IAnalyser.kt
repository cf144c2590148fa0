package com.lanreza.vidmate.dex.ut.ask

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.support.net.AskResult

interface IAnalyser {
    suspend fun parser(params: JsonObject, result: AskResult): JsonObject
}
