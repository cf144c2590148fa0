/*
 * Contract for clients that produce a player response, an optional next response and an original
 * status; errorPlayerResponse builds a failed result whose playabilityStatus contains only the
 * given reason.
 */
package com.lanreza.vidmate.dex.ut.parser.data

import org.json.JSONObject

interface RespClient {

    suspend fun parsePlayerResponse(): ParseResult

    fun errorPlayerResponse(msg: String): ParseResult {
        val response = JSONObject()
        val playabilityStatus = JSONObject()
        playabilityStatus.put("reason", msg)
        response.put("playabilityStatus", playabilityStatus)
        return ParseResult(response, isSuccess = false)
    }

    class ParseResult(val playerResponse: JSONObject?, val nextResponse: JSONObject? = null, val originalStatus: String = "", val isSuccess: Boolean = true)
}
