/*
 * A JsRetryRequest whose allowLog override always returns false.
 */
package com.lanreza.vidmate.dex.ut.analyse.comm

import com.lanreza.vidmate.dex.ut.operation.JsRetryRequest

class JsChanngeableOper : JsRetryRequest() {
    override fun allowLog(): Boolean = false
}
