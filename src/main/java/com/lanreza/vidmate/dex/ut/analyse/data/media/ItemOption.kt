/*
 * Wraps one item action, serializing its url, tracking params and endpoint through
 * ActionJsonHelper under the option's type.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.repo.ut.model.MediaItemOption

class ItemOption : MediaItemOption {

    override var type: String = ""
    override var url: String = ""
    override var trackingParams: String = ""
    override var endPoint: String = ""

    fun convertToJson(): JsonObject {
        // trackingParams goes out as clickTrackingParams and endPoint as lowercase endpoint.
        return ActionJsonHelper.wrap(type, ActionJsonHelper.pairsToJson(
            "url" to url,
            "clickTrackingParams" to trackingParams,
            "endpoint" to endPoint
        ))
    }
}
