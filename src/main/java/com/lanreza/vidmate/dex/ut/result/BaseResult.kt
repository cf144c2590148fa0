/*
 * A mutable, open Resp implementation holding a code, message and nullable payload.
 */
package com.lanreza.vidmate.dex.ut.result

import com.lanreza.vidmate.repo.ut.model.Resp

open class BaseResult<T>(override var code: Int, override var msg: String?, override var data: T?) : Resp<T>
