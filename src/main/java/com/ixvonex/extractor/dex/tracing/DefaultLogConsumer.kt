/*
 * Forwards each event to the analytics tracker, adding the event type as a "type" param.
 */
package com.ixvonex.extractor.dex.tracing

import com.lanreza.vidmate.dex.ut.analytics.Analytics

internal object DefaultLogConsumer : ActionLog.LogConsumer {
    override fun accept(actionLog: ActionLog) {
        // With a code, the params go into a map, so a later param named "type" overwrites the
        // added one.
        if (actionLog.code != null) {
            Analytics.eventTracker().logWithCode(
                actionLog.action,
                actionLog.code,
                mutableMapOf(
                    "type" to actionLog.type,
                    *actionLog.params
                )
            )
        } else {
            Analytics.eventTracker().logPairs(
                actionLog.action,
                "type" to actionLog.type,
                *actionLog.params
            )
        }
    }
}
