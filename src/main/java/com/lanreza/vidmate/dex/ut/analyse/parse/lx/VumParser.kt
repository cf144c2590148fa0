/*
 * Turns an update-metadata response into a result with "content" and "params" parts. Both entry
 * points read the "actions" array and the timed continuation data. They fill content with a
 * timeout plus any updated live flag, view count and like count. They store the next page's
 * parameters, which reuse the current request's apiUrl and clickTrackingParams with the new
 * continuation token, as a JSON string under params.nextPage.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.lx

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

class VumParser : AbsAnalyser() {

    /**
     * Handles the first request; its steps are the same as parseMore's, line for line.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {

        val params = JsonObject()
        val content = JsonObject()

        val actions =
            JsonPathUtils.getJSONArray("actions", response)
        val video = JsonPathUtils.getJSONObject(
            "continuation.timedContinuationData",
            response
        )

        parseContent(content, actions, video)

        // video?.optString gives null only when timedContinuationData is missing; if that object
        // exists without a continuation key, optString yields an empty string and a next page is
        // still built.
        val nextParam = parseNextPage(
            requestParam,
            video?.optString("continuation")
        )

        // nextPage is stored as a serialized string rather than a nested JSON object.
        params.addProperty("nextPage", JsonUtils.toJsonString(nextParam))
        val data = JsonObject()
        data.add("params", params)
        data.add("content", content)
        return AnalyseHelper.parseSuccess(data)
    }

    override suspend fun parseMore(
        requestParam: JsonObject,
        response: JSONObject
    ): JsonObject? {
        val params = JsonObject()
        val content = JsonObject()

        val actions =
            JsonPathUtils.getJSONArray("actions", response)
        val video = JsonPathUtils.getJSONObject(
            "continuation.timedContinuationData",
            response
        )

        parseContent(content, actions, video)

        val nextParam = parseNextPage(
            requestParam,
            video?.optString("continuation")
        )

        params.addProperty("nextPage", JsonUtils.toJsonString(nextParam))
        val data = JsonObject()
        data.add("params", params)
        data.add("content", content)
        return AnalyseHelper.parseSuccess(data)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    // Builds the parameters of the next page; empty when the response has no continuation
    private fun parseNextPage(requestParams: JsonObject, responseContinuation: String?): JsonObject {
        val apiParams = RequestParamHelper.getApiParams(requestParams)
        val nextPage = JsonObject()

        if (responseContinuation != null) {
            // apiUrl and clickTrackingParams are carried over from the current request's api
            // params; when those params are null, both properties are written as null rather than
            // left out.
            nextPage.addProperty(
                "apiUrl",
                if (apiParams != null) JsonUtils.getString(
                    apiParams,
                    "apiUrl"
                ) else null
            )
            nextPage.addProperty(
                "clickTrackingParams",
                if (apiParams != null) JsonUtils.getString(
                    apiParams,
                    "clickTrackingParams"
                ) else null
            )
            nextPage.addProperty("continuation", responseContinuation)
        }

        return nextPage
    }


    private fun parseContent(
        output: JsonObject,
        actions: JSONArray?,
        video: JSONObject?
    ) {
        // timeoutMs falls back to 5000 both when the continuation data is missing and when it
        // lacks the key.
        output.addProperty("timeoutMs", video?.optLong("timeoutMs", 5000) ?: 5000)

        // Every action is offered to both count parsers; since addProperty replaces an existing
        // key, a later action's value overwrites an earlier one's.
        actions?.let {
            for (index in 0 until actions.length()) {
                val item = actions.optJSONObject(index) ?: continue
                parseViewCount(output, item)
                parseLikeCount(output, item)
            }
        }
    }

    private fun parseViewCount(output: JsonObject, item: JSONObject) {
        val view =
            JsonPathUtils.getJSONObject("updateViewershipAction.viewCount.videoViewCountRenderer", item)
        view?.let {
            // updateIsLive is written only when the renderer has an isLive key, so its absence
            // leaves the property out instead of writing false.
            val isLive = if (it.has("isLive")) view.optBoolean("isLive") else null
            isLive?.let { output.addProperty("updateIsLive", isLive) }

            val viewCountText =
                JsonPathUtils.getString("viewCount.simpleText", it)
            if (!viewCountText.isNullOrEmpty()) {
                // keep only the digits of the view count text
                val viewCount = viewCountText.replace("[^0-9]".toRegex(), "")
                // For "1,234 views" this stores "1234"; text with no digits at all stores "0".
                output.addProperty("updateViewCount", viewCount.ifEmpty { "0" })
            }
        }
    }

    private fun parseLikeCount(output: JsonObject, item: JSONObject) {
        val likeCountText =
            JsonPathUtils.getString("updateToggleButtonTextAction.defaultText.simpleText", item)
        // The like text is stored as given, without the digit filtering applied to view counts.
        if (!likeCountText.isNullOrEmpty()) {
            output.addProperty("updateLikeCount", likeCountText)
        }
    }
}
