package com.lanreza.vidmate.dex.ut.operation

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.config.ConfigSource
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import java.util.LinkedList

/**
 * A service's strategy order and retry budget from the remote setting dex_request/strategy, e.g.
 * {"search.associate": {"seq": "pc.js,pc", "retryCount": 1}}. Without one the given order stands,
 * and retryCount is -1, which leaves the operation type's default.
 */
class RequestStrategy(serviceName: String) {
    private val config = JsonUtils.getJsonObject(
        ConfigSource.get().getConfig("dex_request", "strategy") as? JsonObject, serviceName
    )

    fun retryCount(): Int = JsonUtils.getInt(config, "retryCount", -1)

    fun arrange(queue: LinkedList<String>): LinkedList<String> {
        val seq = JsonUtils.getString(config, "seq").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        return if (seq.isEmpty()) queue else LinkedList(seq)
    }

    fun resolve(queue: List<String?>) = arrange(LinkedList(queue.filterNotNull()))
}
