/*
 * Merges the results of the two shorts requests into one object. combine returns a failed input as
 * it is when either request failed, and the player result when both failed. When both succeeded,
 * it copies each key of the player's data.content into the item-watch data.content. Array values
 * are appended to an existing array and other values overwrite, then the changed item-watch object
 * is returned.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils

object ShortsPlayerItemWatchCombine {

    private fun combineElement(key: String?, resultDataContent: JsonObject, dataContent: JsonObject) {
        val value = dataContent[key]
        // Arrays are concatenated: an item-watch [a] and a player [b, c] give [a, b, c]; when
        // getJsonArray yields null, the player array is added as it is.
        if (value.isJsonArray) {
            val target = JsonUtils.getJsonArray(resultDataContent, key)
            if (target == null) {
                resultDataContent.add(key, value)
            } else {
                for (e in value.asJsonArray) {
                    target.add(e)
                }
            }
        } else {
            resultDataContent.add(key, value)
        }
    }

    fun combine(itemWatch: JsonObject, playerObject: JsonObject): JsonObject{
        // when only one request failed, the failed result is returned
        if (AnalyseHelper.isSuccess(itemWatch) && !AnalyseHelper.isSuccess(playerObject)) {
            return playerObject
        } else if (!AnalyseHelper.isSuccess(itemWatch) && AnalyseHelper.isSuccess(playerObject)) {
            return itemWatch
        } else if (!AnalyseHelper.isSuccess(itemWatch) && !AnalyseHelper.isSuccess(playerObject)) {
            return playerObject
        }
        // If either success object lacks data or content, the item-watch result comes back
        // unmerged.
        val itemWatchObject = JsonUtils.getJsonObject(itemWatch, "data") ?: return itemWatch
        val itemWatchContent = JsonUtils.getJsonObject(itemWatchObject, "content") ?: return itemWatch
        val playObject = JsonUtils.getJsonObject(playerObject, "data") ?: return itemWatch
        val playContent = JsonUtils.getJsonObject(playObject, "content") ?: return itemWatch
        for (element in playContent.keySet()) {
            combineElement(element, itemWatchContent, playContent)
        }
        return itemWatch
    }
}
