/*
 * Holds one history option's four strings and maps them to a flat JsonObject.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.past_records

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.model.HistoryOption

class PastRecordsOption : HistoryOption {
    override var type: String = ""
    override var url: String = ""
    override var trackingParams: String = ""
    override var feedbackToken: String = ""

    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            addProperty("type", type)
            addProperty("url", url)
            // The JSON keys differ from the field names here: trackingParams becomes
            // clickTrackingParams and feedbackToken becomes endpoint.
            addProperty("clickTrackingParams", trackingParams)
            addProperty("endpoint", feedbackToken)
        }
    }
}
