/*
 * Turns a raw video-detail response into a triple of page data, player data and token, whatever
 * shape the text arrives in. The shapes are a JSON array of parts, a single JSON object, an HTML
 * page with embedded script assignments, or a guarded reply. parseFromDifferentResponse picks the
 * shape by prefix, and parseStrDescription rebuilds description text as HTML, using escapeHtml so
 * only the tags it inserts stay live.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.UnicodeUtils
import org.json.JSONArray
import org.json.JSONObject

object VideoDetailInfoParseHelper {
    /**
     * The leading characters of the raw text pick the branch; text matching none of the prefixes,
     * including an empty string, returns (null, null, "") without error.
     */
    fun parseFromDifferentResponse(
        originResponse: String, response: JSONObject?
    ): Triple<JSONObject?, JSONObject?, String> {
        var parsedJson: JSONObject? = null
        var playerJson: JSONObject? = null
        var token = ""
        when {
            originResponse.startsWith("[") -> {
                val array = JSONArray(originResponse)
                val size = array.length()
                for (i in 0 until size) {
                    val json = array.optJSONObject(i)
                    json?.let {
                        when {
                            // playerResponse is checked first, so an element carrying both keys
                            // sets only playerJson; a later element with the same key overwrites
                            // an earlier one.
                            json.has("playerResponse") -> playerJson =
                                json.optJSONObject("playerResponse")
                            json.has("response") -> {
                                parsedJson = json.optJSONObject("response")
                                token = UnicodeUtils.unescapeUnicode(json.optString("xsrf_token"))
                            }
                        }
                    }
                }
            }
            originResponse.startsWith("{") -> {
                // A pre-parsed object is reused when it has content; otherwise the raw text is
                // parsed here, and malformed text throws JSONException.
                var jsonData = response
                if (JsonUtils.isEmpty(jsonData)) {
                    jsonData = JSONObject(originResponse)
                }
                playerJson =
                    if (jsonData?.has("playerResponse") == true) jsonData.optJSONObject("playerResponse") else null
                parsedJson = if (jsonData?.has("response") == true) {
                    token = UnicodeUtils.unescapeUnicode(jsonData.optString("xsrf_token"))
                    jsonData.optJSONObject("response")
                } else {
                    null
                }
            }
            originResponse.startsWith("<!DOCTYPE html>") -> {
                // Each extraction tries the spaced and unspaced spelling of the assignment; the
                // token here is taken as found, without the Unicode unescaping the JSON branches
                // apply.
                val playerData =
                    JsonPathUtils.extractJson(originResponse, "var ytInitialPlayerResponse = ", "var ytInitialPlayerResponse=")
                val parsedData = JsonPathUtils.extractJson(
                    originResponse, "var ytInitialData = ", "var ytInitialData="
                )
                token = JsonPathUtils.substringBetween(
                    originResponse, "\"XSRF_TOKEN\":\"", "\""
                )
                parsedJson = parsedData?.toJsonObject()
                playerJson = playerData?.toJsonObject()
            }
            // Guarded replies carry no data: only a reload value of exactly "now" throws, and any
            // other content falls through with empty results.
            originResponse.startsWith(")]}'") -> {
                // the server asks the client to reload the page
                if ("now" == JsonPathUtils.substringBetween(
                        originResponse, "\"reload\":\"", "\""
                    )
                ) {
                    throw ReloadNowException("reload now")
                }
            }
        }
        return Triple(parsedJson, playerJson, token)
    }
    /**
     * Empty text or an empty run array gives "". Each run has startIndex and length into
     * contentStr: text before the run is copied escaped, and the run becomes an anchor when it has
     * a URL. Text after the final run is appended on the last pass. Example: "see link now" with
     * one run {startIndex 4, length 4, url "/v"} gives see <a href="/v">link</a> now. index only
     * moves forward, so runs out of ascending order make substring throw.
     */
    fun parseStrDescription(contentStr: String, runArray: JSONArray?): String {
        return if (contentStr.isNullOrEmpty() || JsonUtils.isEmptyArray(runArray)) {
            ""
        } else {
            val builder = StringBuilder()
            val length = JsonUtils.arrayLength(runArray)
            var index = 0
            for (i in 0 until length) {
                val start =
                    JsonPathUtils.getValueByPath("startIndex", runArray!!.get(i)).toInt()
                val length =
                    JsonPathUtils.getValueByPath("length", runArray!!.get(i)).toInt()
                val url =
                    JsonPathUtils.getValueByPath(
                        "onTap.innertubeCommand.commandMetadata.webCommandMetadata.url",
                        runArray!!.get(i)
                    )
                val text1 = contentStr.substring(index, start)
                builder.append(escapeHtml(text1))
                index = start + length
                val text2 = contentStr.substring(start, index)
                if (url.isNullOrEmpty()) {
                    builder.append(escapeHtml(text2))
                } else {
                    builder.append("<a href=\"").append(escapeHtml(url)).append("\">").append(escapeHtml(text2)).append("</a>")
                }
                if (i == runArray.length() - 1 && index < contentStr.length) {
                    val lastStr = contentStr.substring(index, contentStr.length)
                    builder.append(escapeHtml(lastStr))
                }
            }
            // Escaping happens first, so the inserted <br> and &nbsp; are not escaped. Each pair
            // of spaces becomes " &nbsp;", so HTML does not collapse them.
            builder.toString().replace("\\n".toRegex(), "<br>").replace(" {2}".toRegex(), " &nbsp;")
        }
    }
    /**
     * Maps each character on its own, so an entity it has just produced, such as &amp;, is never
     * escaped again; for example a<b becomes a&lt;b.
     */
    private fun escapeHtml(text: String): String {
        val sb = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '&' -> sb.append("&amp;")
                '<' -> sb.append("&lt;")
                '>' -> sb.append("&gt;")
                '"' -> sb.append("&quot;")
                '\'' -> sb.append("&#39;")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }
    /**
     * Thrown by parseFromDifferentResponse for a reload-now reply, as a type separate from JSON
     * parse errors; msg becomes the exception message.
     */
    class ReloadNowException(val msg: String) : Exception(msg)
}
