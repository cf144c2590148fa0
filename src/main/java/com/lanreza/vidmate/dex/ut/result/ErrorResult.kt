package com.lanreza.vidmate.dex.ut.result

/**
 * A failed Resp carrying data; code -1.
 */
open class ErrorResult<T>(data: T?) : BaseResult<T>(-1, "error", data)
