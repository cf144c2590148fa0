/*
 * Checks a player response's playabilityStatus and either returns it as the parse result or throws
 * an error whose type depends on the status. reason falls back from playabilityStatus.reason to
 * the error screen's simpleText and finally to a fixed text. subReason falls back from the error
 * screen's subreason text or runs, to the live offline slate subtitle, and then to an empty
 * string. BuildConfig.IS_VAN chooses which statuses map to MediaWrong, CheckWrong or RespError.
 */
package com.lanreza.vidmate.dex.ut.parser.data

import com.lanreza.vidmate.dex.ut.BuildConfig
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.parser.data.wrong.CheckWrong
import com.lanreza.vidmate.dex.ut.parser.data.wrong.MediaWrong
import com.lanreza.vidmate.dex.ut.parser.data.wrong.RespError
import com.lanreza.vidmate.dex.ut.parser.data.RespClient.ParseResult
import org.json.JSONObject

class DetailClient(private val playerResponse: JSONObject) : RespClient {
    // Returns the response when playable, otherwise throws an error matching the playability status.
    private fun getPlayerResponseByStatus(playerResponse: JSONObject): JSONObject {
        // A missing or empty status becomes "NULL", which reaches the else branch and throws
        // RespError.
        val status = playerResponse.optJSONObject("playabilityStatus")?.optString("status").takeIf { !it.isNullOrEmpty() }
                ?: "NULL"
        val reason = playerResponse.optJSONObject("playabilityStatus")?.optString("reason").takeIf { !it.isNullOrEmpty() }
                ?: playerResponse.optJSONObject("playabilityStatus")?.optJSONObject("errorScreen")
                        ?.optJSONObject("playerErrorMessageRenderer")?.optJSONObject("reason")?.optString("simpleText").takeIf { !it.isNullOrEmpty() }
                ?: "reason is null"
        // The subreason's simpleText is preferred; if it is empty, the text joined by parseRuns
        // from its runs array is used instead.
        var subReason = playerResponse.optJSONObject("playabilityStatus")?.optJSONObject("errorScreen")
                ?.optJSONObject("playerErrorMessageRenderer")?.optJSONObject("subreason")?.let {
                    it.optString("simpleText").takeIf { it.isNotEmpty() }
                            ?: BaseAnalyser.parseRuns(it.optJSONArray("runs")).takeIf { !it.isNullOrEmpty() }
                }
        if (subReason.isNullOrEmpty()) {
            subReason = playerResponse.optJSONObject("playabilityStatus")?.optJSONObject("liveStreamability")?.optJSONObject("liveStreamabilityRenderer")?.optJSONObject("offlineSlate")?.optJSONObject("liveStreamOfflineSlateRenderer")?.optJSONObject("subtitleText")?.optString("simpleText")
        }
        // Normalised here so every thrown error receives a non-null, possibly empty subReason.
        if (subReason.isNullOrEmpty()) subReason = ""

        // In this branch only LOGIN_REQUIRED throws MediaWrong, while both CONTENT_CHECK_REQUIRED
        // and AGE_CHECK_REQUIRED throw CheckWrong.
        if (BuildConfig.IS_VAN) {
            val checkList = listOf("LOGIN_REQUIRED")
            when (status) {
                "OK" -> return playerResponse
                in checkList -> throw MediaWrong(status, reason, subReason)
                "CONTENT_CHECK_REQUIRED", "AGE_CHECK_REQUIRED" -> throw CheckWrong(status, reason, subReason)
                "UNPLAYABLE" -> throw RespError(status, reason, subReason)
                else -> throw RespError(status, reason, subReason)
            }
        } else {
            // The first matching branch wins, so AGE_CHECK_REQUIRED and AGE_VERIFICATION_REQUIRED
            // throw MediaWrong together with LOGIN_REQUIRED, and only CONTENT_CHECK_REQUIRED
            // yields CheckWrong.
            when (status) {
                "OK" -> return playerResponse
                "AGE_CHECK_REQUIRED", "LOGIN_REQUIRED", "AGE_VERIFICATION_REQUIRED" -> throw MediaWrong(status, reason, subReason)
                "CONTENT_CHECK_REQUIRED", "AGE_CHECK_REQUIRED" -> throw CheckWrong(status, reason, subReason)
                "UNPLAYABLE" -> throw RespError(status, reason, subReason)
                else -> throw RespError(status, reason, subReason)
            }
        }
    }

    /**
     * Any status other than OK leaves this method as a thrown exception rather than as an
     * errorPlayerResponse result.
     */
    override suspend fun parsePlayerResponse(): ParseResult {
        return ParseResult(getPlayerResponseByStatus(playerResponse))
    }

    override fun errorPlayerResponse(msg: String): ParseResult {
        return super.errorPlayerResponse(msg)
    }
}
