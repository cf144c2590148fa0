/*
 * Holds one log event and the interface through which consumers receive it.
 */
package com.ixvonex.extractor.dex.tracing

class ActionLog(
    val action: String,
    val type: String,
    val code: Int?,
    val params: Array<out Pair<String, String>>
) {
    /**
     * Replaces the params, so callers spread the old ones in to keep them.
     */
    internal fun withParams(vararg params: Pair<String, String>) =
        ActionLog(action, type, code, params)

    interface LogConsumer {
        fun accept(actionLog: ActionLog)
    }
}
