/*
 * Runs the next and player operations concurrently on separate deep copies of the same params,
 * then merges the two results. A player result whose content status requires a check is returned
 * as is; one-sided success returns the player result if only next succeeded and the next result if
 * only player succeeded. When both fail the player result is returned unchanged, and when both
 * succeed next's data fields are copied into the player data.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractOperation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 *  PlayerNextOper 、PlayerOper2 二者融合
 */
class NPOper : AbstractOperation() {
    override val type: String = "np"

    override suspend fun start(params: JsonObject): JsonObject {
        return withContext(coroutineContext) {
            // Deep copies keep the two concurrent operations from changing one shared params
            // object.
            val job1 = async {
                PlayerNextOper().start(params.deepCopy())
            }

            val job2 = async {
                PlayerOper2().start(params.deepCopy())
            }

            combineJsonObject(job1.await(), job2.await())
        }

    }

    internal fun combineJsonObject(nextObject: JsonObject, playerObject: JsonObject): JsonObject {
        val pcDataObject = dataObject(playerObject)
        val pcContentObject = pcDataObject?.let { contentObject(it) }
        val contentStatus = JsonUtils.getString(pcContentObject, "status")
        // A player result flagged CONTENT_CHECK_REQUIRED is returned untouched, whatever next
        // returned.
        if ("CONTENT_CHECK_REQUIRED" == contentStatus) {
            return playerObject
        }
        if (AnalyseHelper.isSuccess(nextObject) && !AnalyseHelper.isSuccess(playerObject)) {
            return playerObject
        } else if (!AnalyseHelper.isSuccess(nextObject) && AnalyseHelper.isSuccess(playerObject)) {
            return nextObject
        } else if (AnalyseHelper.isSuccess(nextObject) || AnalyseHelper.isSuccess(playerObject)) {
            val nextDataObject = dataObject(nextObject) ?: return playerObject
            val playerDataObject = dataObject(playerObject) ?: return playerObject
            nextDataObjectLoop@ for (key in nextDataObject.keySet()) {
                // Keys missing or JSON null in the player data are filled from next; keys already
                // present are kept, except content, whose fields are merged.
                if (playerDataObject[key] == null || playerDataObject[key].isJsonNull) {
                    playerDataObject.add(key, nextDataObject[key])
                    continue@nextDataObjectLoop
                }
                when (key) {
                    "content" -> {
                        val contentObject = contentObject(nextDataObject)
                        val pcPlayerDataContentObject = contentObject(playerDataObject)
                        combineContent(contentObject, pcPlayerDataContentObject)
                    }
                }
            }
        }
        return playerObject
    }

    private fun combineContent(nextContent: JsonObject?, playerContent: JsonObject?) {
        if (JsonUtils.isEmptyJson(nextContent) || JsonUtils.isEmptyJson(playerContent)) {
            return
        }
        // Next content fields overwrite same-named player fields: next {title:a} into player
        // {title:b, len:3} gives {title:a, len:3}.
        for (key in nextContent!!.keySet()) {
            playerContent!!.add(key, nextContent[key])
        }
    }

    private fun dataObject(dataJson: JsonObject): JsonObject? {
        return JsonUtils.getJsonObject(dataJson, "data")
    }

    private fun contentObject(dataJson: JsonObject): JsonObject? {
        return JsonUtils.getJsonObject(dataJson, "content")
    }
}
