/*
 * Turns a video's player response into a ParserInfo result. analyse first obtains a usable
 * response through getPlayerResponse, which tries DetailClient on the given JSON. When
 * DetailClient throws MediaWrong or CheckWrong, it refetches with MediaClient or CheckMediaClient
 * and logs the begin, failure or success along with the elapsed time. Intercept then parses the
 * response, and a successful parse stamps the video id through StampHelper. Every non-cancellation
 * failure becomes a ParserInfo with isSuccessful false plus a status, message and sub reason;
 * cancellation is rethrown.
 */
package com.lanreza.vidmate.dex.ut.parser.data

import android.os.SystemClock
import android.util.Log
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.parser.data.wrong.CheckWrong
import com.lanreza.vidmate.dex.ut.parser.data.wrong.MediaWrong
import com.lanreza.vidmate.dex.ut.parser.data.wrong.ParserWrong
import com.lanreza.vidmate.dex.ut.parser.data.wrong.RespError
import com.lanreza.vidmate.dex.ut.parser.model.ParserInfo
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException

object ParserManager {

    suspend fun analyse(requestParam: JsonObject
                        , playerResponse: JSONObject
                        , videoId: String
                        , xsrfToken: String
                        , sts: String, allowYtOtf: Boolean): AnalyseResult {
        // step holds the last stage reached, so an unexpected exception is reported with its
        // place, for example "parse player begin, <message>".
        var step = "analyse begin"
        var status: String? = null
        var msg = ""
        var subReason = ""
        try {
            val playerResp =
                getPlayerResponse(requestParam, playerResponse, videoId, xsrfToken)
            //解析PlayerResponse
            step = "parse player begin"
            val parserInfo = Intercept().parsePlayerResponseWithJson(playerResp.playerResponse, videoId, sts, allowYtOtf)
            step = "analyse finish"
            // Status becomes "OK" whenever parsing returns without throwing; only the stamp update
            // below depends on isSuccessful.
            parserInfo.status = "OK"
            if (parserInfo.isSuccessful) {
                StampHelper.getInstance().updateVideoId(videoId)
            }
            return AnalyseResult(parserInfo, playerResp.nextResponse, playerResp.originalStatus)
        } catch (e: Exception){
            // Rethrowing keeps coroutine cancellation working instead of turning it into a failed
            // result.
            if (e is CancellationException) throw e
            // RespError already carries a classified status; anything else is reported as UNKNOWN
            // and its stack trace is sent to analytics.
            if (e is RespError) {
                status = e.status
                msg = e.msg
                subReason = e.subReason
            } else {
                status = "UNKNOWN"
                msg = "$step, ${e.message}"
                Analytics.getInstance().logEvent("analyse_exception", "msg" to Log.getStackTraceString(e))
            }
            val parserInfo = ParserInfo()
            parserInfo.isSuccessful = false
            parserInfo.msg = msg
            parserInfo.status = status
            parserInfo.subReason = subReason
            return AnalyseResult(parserInfo)
        }
    }

    //解析PlayerResponse，遇到MediaWrong或CheckWrong时改用对应的Client重新获取
    private suspend fun getPlayerResponse(requestParam: JsonObject
                                          , playerResponse: JSONObject
                                          , videoId: String, xsrfToken: String): RespClient.ParseResult {
        // DetailClient works only on the response that was passed in, while the fallback clients
        // rebuild the request from requestParam and the status of the caught exception.
        return try {
            DetailClient(playerResponse).parsePlayerResponse()
        } catch (e: MediaWrong) {
            MeidaLog.begin(requestParam, e.status)
            val startTime = SystemClock.elapsedRealtime()
            MediaClient(requestParam, e.status).parsePlayerResponse().apply {
                val pStatus = this.playerResponse?.optJSONObject("playabilityStatus")
                val status = pStatus?.optString("status") ?: "NULL"
                val reason = pStatus?.optString("reason") ?: "reason is null"
                val costTime = SystemClock.elapsedRealtime() - startTime
                // A missing playabilityStatus yields "NULL", so it fails too; the thrown RespError
                // reuses the first exception's status, message and sub reason, so analyse reports
                // the original problem.
                if (status != "OK") {
                    MeidaLog.fail(requestParam, status, reason, e.status, videoId, costTime)
                    throw RespError(e.status, e.msg, e.subReason)
                } else {
                    MeidaLog.success(requestParam, e.status, costTime)
                }
                // This return inside apply exits getPlayerResponse with the refetched result.
                return this
            }
        } catch (e: CheckWrong) {
            MeidaLog.begin(requestParam, e.status)
            val startTime = SystemClock.elapsedRealtime()
            CheckMediaClient(requestParam, xsrfToken, e.status).parsePlayerResponse().apply {
                val pStatus = this.playerResponse?.optJSONObject("playabilityStatus")
                val status = pStatus?.optString("status") ?: "NULL"
                val reason = pStatus?.optString("reason") ?: "reason is null"
                val costTime = SystemClock.elapsedRealtime() - startTime
                if (status != "OK") {
                    MeidaLog.fail(requestParam, status, reason, e.status, videoId, costTime)
                    throw RespError(e.status, e.msg, e.subReason)
                } else {
                    MeidaLog.success(requestParam, e.status, costTime)
                }
                return this
            }
        } catch (e: Exception) {
            if (e is RespError || e is CancellationException) {
                throw e
            }
            e.printStackTrace();
            throw ParserWrong("getContentCheckPlayerResponse begin>>${Log.getStackTraceString(e)}");
        }
    }

    /**
     * The failure path passes only analyseInfo, leaving nextResponse null and originalStatus
     * empty.
     */
    class AnalyseResult(val analyseInfo: ParserInfo, val nextResponse: JSONObject? = null, val originalStatus: String = "")
}
