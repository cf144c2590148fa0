package com.lanreza.vidmate.dex.ut.param

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils

/**
 * Reads the values the host puts into a request's params object. Callers use many names for the
 * same value, so each value is read in one place and the other names delegate to it.
 */
object RequestParamHelper {

    // ---- service name ("serviceName") ----

    fun getServiceName(requestParam: JsonObject?): String = JsonUtils.getString(requestParam, "serviceName")

    fun fromService(requestParam: JsonObject?) = getServiceName(requestParam)
    fun serviceNameOf(requestParam: JsonObject?) = getServiceName(requestParam)
    fun getTag(requestParam: JsonObject?) = getServiceName(requestParam)

    /**
     * Called from Java (Operation.java). Never null: a missing name is "".
     */
    @JvmStatic
    fun getMethodName(requestParam: JsonObject?) = getServiceName(requestParam)

    /**
     * The key of this request's entry in UserAgentConfig's override cookies: the service name.
     */
    fun getOverrideKey(requestParam: JsonObject?) = getServiceName(requestParam)
    fun hasOverrideKey(requestParam: JsonObject?) = getOverrideKey(requestParam).isNotEmpty()

    /**
     * True for the music services ("music.charts", "music.featured", ...), which use the music
     * host, headers and payload.
     */
    fun isMusic(requestParam: JsonObject?) = getServiceName(requestParam).startsWith("music.")
    fun isMusicRequest(requestParam: JsonObject?) = isMusic(requestParam)

    // ---- request id ("uuid"), used as the log tag ----

    fun requestId(result: JsonObject?): String = JsonUtils.getString(result, "uuid")

    fun getRequestId(requestParam: JsonObject?) = requestId(requestParam)
    fun getRequestKey(requestParam: JsonObject?) = requestId(requestParam)

    // ---- locale ("language", "country") ----

    fun getLanguage(requestParam: JsonObject?): String = JsonUtils.getString(requestParam, "language")

    fun language(requestParam: JsonObject?) = getLanguage(requestParam)
    fun getHl(requestParam: JsonObject?) = getLanguage(requestParam)

    fun getCountry(requestParam: JsonObject?): String = JsonUtils.getString(requestParam, "country")

    fun country(requestParam: JsonObject?) = getCountry(requestParam)
    fun getGl(requestParam: JsonObject?) = getCountry(requestParam)
    fun getRegion(requestParam: JsonObject?) = getCountry(requestParam)
    fun getCr(requestParam: JsonObject?) = getCountry(requestParam)

    // ---- logged in ("login", written by VariableParamsLoader) ----

    fun isLoggedIn(requestParam: JsonObject?): Boolean = JsonUtils.getBoolean(requestParam, "login")

    fun isLogin(requestParam: JsonObject?) = isLoggedIn(requestParam)
    fun isLoggedRequest(requestParam: JsonObject?) = isLoggedIn(requestParam)
    fun isLoginRequest(requestParam: JsonObject?) = isLoggedIn(requestParam)

    // The "empty list" reports are only made for requests that say the user is signed in.
    fun isReportEnabled(requestParam: JsonObject?) = isLoggedIn(requestParam)
    fun isLogEnabled(requestParam: JsonObject?) = isLoggedIn(requestParam)

    // ---- restricted mode ("isRestrict") ----

    fun isRestrict(requestParam: JsonObject?): Boolean = JsonUtils.getBoolean(requestParam, "isRestrict")

    fun isRestricted(requestParam: JsonObject?) = isRestrict(requestParam)
    fun isRestrictedMode(requestParam: JsonObject?) = isRestrict(requestParam)
    fun isSafeMode(requestParam: JsonObject?) = isRestrict(requestParam)

    /**
     * Log text for the restricted flag, "true" or "false".
     */
    fun describe(requestParam: JsonObject?) = isRestrict(requestParam).toString()

    // ---- load more ("nextPage") ----

    /**
     * A load-more (continuation) request carries the non-empty "nextPage" string that the previous
     * parse returned. "{}" counts as empty.
     */
    fun isLoadMore(requestParam: JsonObject?): Boolean {
        val nextPage = JsonUtils.getString(requestParam, "nextPage").trim()
        return nextPage.isNotEmpty() && nextPage != "{}"
    }

    fun isContinuation(requestParam: JsonObject?) = isLoadMore(requestParam)
    fun isMoreRequest(requestParam: JsonObject?) = isLoadMore(requestParam)
    fun isMore(requestParam: JsonObject?) = isLoadMore(requestParam)
    fun isNextPage(requestParam: JsonObject?) = isLoadMore(requestParam)
    fun hasMoreParams(requestParam: JsonObject?) = isLoadMore(requestParam)
    fun isReply(requestParam: JsonObject?) = isLoadMore(requestParam)
    fun isCommentsRequest(requestParam: JsonObject?) = isLoadMore(requestParam)
    fun isPostRequest(requestParam: JsonObject?) = isLoadMore(requestParam)
    fun isNewRequest(requestParam: JsonObject?) = isLoadMore(requestParam)
    fun isWeb(requestParam: JsonObject?) = isLoadMore(requestParam)

    // ---- result code ("code" of a result object) ----

    fun getCode(result: JsonObject?): Int = JsonUtils.getInt(result, "code")

    fun code(result: JsonObject?) = getCode(result)
    fun statusCode(result: JsonObject?) = getCode(result)

    // ---- the JSON string under "params", parsed; null when absent or not JSON ----

    fun getParams(requestParam: JsonObject?): JsonObject? =
        EndpointParser.parse(JsonUtils.getString(requestParam, "params"))

    fun getCommand(requestParam: JsonObject?) = getParams(requestParam)
    fun getCommandParams(requestParam: JsonObject?) = getParams(requestParam)
    fun getEndpoint(requestParam: JsonObject?) = getParams(requestParam)
    fun getEndpointParams(requestParam: JsonObject?) = getParams(requestParam)
    fun getCommentEndpoint(requestParam: JsonObject?) = getParams(requestParam)
    fun getFallbackParam(requestParam: JsonObject?) = getParams(requestParam)
    fun getReplyParams(requestParam: JsonObject?) = getParams(requestParam)
    fun getReplyParam(requestParam: JsonObject?) = getParams(requestParam)
    fun getRequestObject(requestParam: JsonObject?) = getParams(requestParam)
    fun getRequestData(requestParam: JsonObject?) = getParams(requestParam)
    fun getRequestParams(requestParam: JsonObject?) = getParams(requestParam)
    fun getRequestConfig(requestParam: JsonObject?) = getParams(requestParam)
    fun getJsonObject(requestParam: JsonObject?) = getParams(requestParam)
    fun getContext(requestParam: JsonObject?) = getParams(requestParam)
    fun getUpdateParams(requestParam: JsonObject?) = getParams(requestParam)
    fun getOperationParams(requestParam: JsonObject?) = getParams(requestParam)
    fun getActionObject(requestParam: JsonObject?) = getParams(requestParam)
    fun getActionData(requestParam: JsonObject?) = getParams(requestParam)
    fun getActionParams(requestParam: JsonObject?) = getParams(requestParam)
    // The history options hand their feedbackEndpoint out as the JSON text under "endpoint".
    fun getFeedbackParams(requestParam: JsonObject?) =
        getParams(requestParam).let { EndpointParser.parse(JsonUtils.getString(it, "endpoint")) ?: it }
    fun getTrackingParams(requestParam: JsonObject?) = getParams(requestParam)
    fun getDetailParam(requestParam: JsonObject?) = getParams(requestParam)
    fun getChannelTab(requestParam: JsonObject?) = getParams(requestParam)
    fun getTabInfo(requestParam: JsonObject?) = getParams(requestParam)
    fun getBrowseObject(requestParam: JsonObject?) = getParams(requestParam)
    fun getBrowseParams(requestParam: JsonObject?) = getParams(requestParam)
    fun getBrowseRequestParam(requestParam: JsonObject?) = getParams(requestParam)
    fun getExtraParams(requestParam: JsonObject?) = getParams(requestParam)
    fun extractFormParams(requestParam: JsonObject?) = getParams(requestParam)

    // PShortsListRequest assigns this to a non-null JsonObject.
    fun getSequenceParams(requestParam: JsonObject?) = getParams(requestParam) ?: JsonObject()

    // ---- the JSON string under "nextPage", parsed; null unless isLoadMore, or when not JSON ----

    fun getContinuationParams(requestParam: JsonObject?): JsonObject? =
        if (isLoadMore(requestParam)) EndpointParser.parse(JsonUtils.getString(requestParam, "nextPage")) else null

    fun getContinuation(requestParam: JsonObject?) = getContinuationParams(requestParam)
    fun getContinuationData(requestParam: JsonObject?) = getContinuationParams(requestParam)
    fun getContinuationInfo(requestParam: JsonObject?) = getContinuationParams(requestParam)
    fun getContinuationObject(requestParam: JsonObject?) = getContinuationParams(requestParam)
    fun getContinuationParam(requestParam: JsonObject?) = getContinuationParams(requestParam)
    fun getContinuationRequestParam(requestParam: JsonObject?) = getContinuationParams(requestParam)
    fun getContinuationEndpoint(requestParam: JsonObject?) = getContinuationParams(requestParam)
    fun getMoreParams(requestParam: JsonObject?) = getContinuationParams(requestParam)
    fun getMoreParam(requestParam: JsonObject?) = getContinuationParams(requestParam)
    fun getNextParams(requestParam: JsonObject?) = getContinuationParams(requestParam)
    fun getCommentsParams(requestParam: JsonObject?) = getContinuationParams(requestParam)

    // MDNReq assigns this to a non-null JsonObject.
    fun getNextPageParams(requestParam: JsonObject?) = getContinuationParams(requestParam) ?: JsonObject()

    // ---- the current page: "nextPage" on a load-more request, otherwise "params" ----

    /**
     * The parsers copy the keys a follow-up request needs (apiUrl, url, clickTrackingParams,
     * continuation, ...) into nextPage, so a follow-up reads them there and a first request reads
     * them from params.
     */
    fun extractParams(requestParam: JsonObject?): JsonObject? =
        getContinuationParams(requestParam) ?: getParams(requestParam)

    fun getApiParams(requestParam: JsonObject?) = extractParams(requestParam)
    fun getMusicParam(requestParam: JsonObject?) = extractParams(requestParam)
    fun getNormalParam(requestParam: JsonObject?) = extractParams(requestParam)

    // ---- API path: "url" of the current page, else defaultPath ----

    /**
     * The path is appended to the host as is, so it starts with "/" and carries no query.
     */
    fun getApiPath(requestParam: JsonObject?, defaultPath: String = ""): String =
        JsonUtils.getString(extractParams(requestParam), "url").ifEmpty { defaultPath }

    fun getApiUrl(requestParam: JsonObject?, defaultPath: String) = getApiPath(requestParam, defaultPath)
    fun getUrl(requestParam: JsonObject?, defaultPath: String) = getApiPath(requestParam, defaultPath)
    fun getRequestUrl(requestParam: JsonObject?, defaultPath: String) = getApiPath(requestParam, defaultPath)
    fun getReplyRequestUrl(requestParam: JsonObject?, defaultPath: String) = getApiPath(requestParam, defaultPath)
    fun getEndpointPath(requestParam: JsonObject?) = getApiPath(requestParam)
}
