/*
 * Merges a next result with a player result in the opposite direction from NPOper: when both
 * succeed, player content fields are folded into the next content and the next object is returned.
 * One-sided success returns the failing object, and both failing returns the player object.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils

object NPlayerCombine {
    fun combine(nextObject: JsonObject, playerObject: JsonObject): JsonObject {
        return if (AnalyseHelper.isSuccess(nextObject) && !AnalyseHelper.isSuccess(
                playerObject
            )
        ) {
            playerObject
        } else if (!AnalyseHelper.isSuccess(nextObject) && AnalyseHelper.isSuccess(playerObject)) {
            nextObject
        } else if (!AnalyseHelper.isSuccess(nextObject) && !AnalyseHelper.isSuccess(playerObject)) {
            playerObject
        } else {
            val nextContent = JsonUtils.getJsonObject(nextObject, "data")?.let {
                JsonUtils.getJsonObject(it, "content")
            } ?: return nextObject
            val playerContent = JsonUtils.getJsonObject(playerObject, "data")?.let {
                JsonUtils.getJsonObject(it, "content")
            } ?: return nextObject
            nextContentLoop@ for (key in playerContent.keySet()) {
                combineElement(key, nextContent, playerContent)
            }
            nextObject
        }
    }

    private fun combineElement(key: String, nextContent: JsonObject, playerContent: JsonObject) {
        val element = playerContent[key]
        // Array entries are appended to next's array of the same key, or skipped when next has no
        // such array; other values replace next's value.
        if (element.isJsonArray) {
            for (elementChild in element.asJsonArray) {
                val jsonElements = JsonUtils.getJsonArray(nextContent, key) ?: continue
                jsonElements.add(elementChild)
            }
        } else {
            nextContent.add(key, element)
        }
    }
}
