// Stand-in for the host's UtLog: prints each event and keeps it for a caller to read.
package com.lanreza.vidmate.repo.ut.standin

import com.lanreza.vidmate.repo.ut.support.UtLog

class PrintLog : UtLog {
    /** Each event as its action followed by its params. */
    val events = mutableListOf<String>()

    private fun keep(line: String) {
        synchronized(this) { events.add(line) }
        println("event: $line")
    }

    override fun log(action: String, vararg params: String) = keep("$action ${params.toList()}")

    override fun log(action: String, vararg params: Pair<String, String>) = keep("$action ${params.toMap()}")

    override fun log(action: String, i: Int, param: Map<String, String>) = keep("$action $i $param")

    override fun log(action: String, param: Map<String, String>) = keep("$action $param")
}
