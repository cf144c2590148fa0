/*
 * Passes requests straight to the wrapped UtRequest; execute and sendRequest are aliases that both
 * end in request.
 */
package com.lanreza.vidmate.dex.ut.wrap

import com.lanreza.vidmate.repo.ut.support.UtRequest
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskResult

class RequestWrapper(private val httpRequest: UtRequest) : UtRequest {
    override fun request(req: Ask?): AskResult {
        return this.httpRequest.request(req)
    }

    fun execute(ask: Ask) = request(ask)
    fun sendRequest(ask: Ask) = request(ask)
}
