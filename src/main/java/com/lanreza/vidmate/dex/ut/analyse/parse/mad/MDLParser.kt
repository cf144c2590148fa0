/*
 * Reads one description shelf from a browse response and returns its description runs as "lyrics"
 * and its footer runs as "source". Unlike ALDetailParser it has no emptiness check, so parse never
 * takes the failed exit. parseMore always fails with DETAIL_MORE.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mad

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.DETAIL_MORE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class MDLParser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {

        // The shelf is looked up by a single path, and nothing checks whether it was found before
        // its runs are read.
        val lastShelf = JsonPathUtils.getJSONObject(
            "contents.sectionListRenderer.contents.musicDescriptionShelfRenderer",
            response
        )

        val lyrics = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("description.runs", lastShelf))
        val source = BaseAnalyser.parseRuns(JsonPathUtils.getJSONArray("footer.runs", lastShelf))

        // The shape before parseSuccess is {"content": {"lyrics": ..., "source": ...}}.
        val object0 = JsonObject().also {
            it.add("content", JsonObject().also {
                it.addProperty("lyrics", lyrics)
                it.addProperty("source", source)
            })
        }.run {
            AnalyseHelper.parseSuccess(this)
        }

        return object0
    }

    /**
     * No further pages exist for this shelf, so every call reports DETAIL_MORE.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(DETAIL_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        //  1. 1.失败出口
        return AnalyseHelper.parseError(code, msg, response)
    }
}
