package com.lanreza.vidmate.dex.ut.ask

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.support.net.AskResult

interface IReq {
    suspend fun request(requestParam: JsonObject): AskResult?
}
