/*
 * Forwards each UtLog call unchanged to the wrapped logger. The one exception is the map-only
 * overload, which passes 100 as the Int argument.
 */
package com.lanreza.vidmate.dex.ut.wrap

import com.lanreza.vidmate.repo.ut.support.UtLog

class LogWrapper(private val log:UtLog):UtLog {
    override fun log(action: String, vararg params: String) {
        this.log.log(action, *params)
    }

    override fun log(action: String, vararg params: Pair<String, String>) {
        this.log.log(action, *params)
    }

    override fun log(action: String, i: Int, param: Map<String, String>) {
        this.log.log(action, i, param)
    }

    override fun log(action: String, param: Map<String, String>) {
        this.log.log(action, 100, param)
    }
}
