package com.lanreza.vidmate.dex.ut.error

import com.google.gson.JsonObject

/**
 * Sorts a failed request by its HTTP code. The second value tells that the user's sign-in was
 * refused (401 or 403).
 */
object ErrorHandler {
    val defaultHandler get() = this

    fun classifyError(params: JsonObject, isJs: Boolean, code: Int): Pair<String, Boolean> = when (code) {
        401, 403 -> "unauthorized" to true
        429 -> "limited" to false
        in 500..599 -> "server" to false
        else -> (if (isJs) "js" else errorType()) to false
    }

    fun handle(params: JsonObject, isJs: Boolean, code: Int) = classifyError(params, isJs, code)

    /** The type of a failure that has no HTTP code. */
    fun errorType() = "fail"

    fun getCancelType() = "cancel"
}
