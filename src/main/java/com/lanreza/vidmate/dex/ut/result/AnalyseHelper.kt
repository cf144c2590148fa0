/*
 * Builds Gson JsonObject envelopes with code, msg and data keys for request failures, parse
 * failures, parse successes and dispatch with no strategy, and checks whether an envelope counts
 * as a success. The success builders set code 200, which isSuccess compares against, while callers
 * choose the code for the request and parse error builders.
 */
package com.lanreza.vidmate.dex.ut.result

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.helper.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import org.json.JSONObject

object AnalyseHelper {

    fun requestError(code: Int, response: String?): JsonObject {
        return JsonObject().also { json ->
            json.addProperty("code", code)
            json.addProperty("msg", "request error: $response")
            // Gson stores a null passed to add as JsonNull, so the data key is still present.
            json.add("data", null)
        }
    }

    /**
     * The data value is always an object: it holds content when given and is empty otherwise.
     */
    fun parseError(code: Int, msg: String, response: JSONObject, content: JsonElement? = null): JsonObject {
        return JsonObject().also { json ->
            json.addProperty("code", code)
            json.addProperty("msg", "parse error: $msg")
            json.addProperty("response", JsonUtils.toJsonString(response))
            json.add("data", JsonObject().also { data ->
                content?.let { data.add("content", it) }
            })
        }
    }

    fun parseSuccess(content: JsonElement): JsonObject {
        return JsonObject().also { json ->
            json.addProperty("code", 200)
            json.addProperty("msg", "parse success")
            json.add("data", JsonObject().also { data ->
                data.add("content", content)
            })
        }
    }

    /**
     * Unlike the JsonElement overload, this uses the given object directly as data instead of
     * nesting it under content.
     */
    fun parseSuccess(data: JsonObject): JsonObject {
        return JsonObject().also { json ->
            json.addProperty("code", 200)
            json.addProperty("msg", "parse success")
            json.add("data", data)
        }
    }

    /**
     * The fixed code -400 never equals the 200 that isSuccess requires.
     */
    fun dispatchError(content: JsonElement? = null): JsonObject {
        return JsonObject().also { json ->
            json.addProperty("code", -400)
            json.addProperty("msg", "dispatch error: no strategy")
            json.add("data", JsonObject().also { data ->
                content?.let { data.add("content", it) }
            })
        }
    }

    /**
     * A null result gives false; otherwise getCode must return 200 and a data key must exist, and
     * a JsonNull value counts.
     */
    fun isSuccess(result: JsonObject?): Boolean {
        val code = result?.let { RequestParamHelper.getCode(it) }
        val data = result?.get("data")
        return code != null && code == 200 && data != null
    }
}
