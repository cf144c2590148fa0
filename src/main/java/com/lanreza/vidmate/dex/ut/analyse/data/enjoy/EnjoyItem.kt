package com.lanreza.vidmate.dex.ut.analyse.data.enjoy

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.action.REMOVE_LIKE
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.EndpointParser

/**
 * A video of the liked list, with the endpoint that takes its like back.
 */
class EnjoyItem(private val videoItem: Item) {
    var removeLikeUrl: String = ""
    var removeLikeTrackingParams: String = ""
    /** The like endpoint's target (the video), as JSON text. */
    var removeLikeEndPoint: String = ""

    /**
     * The video's own JSON; when the item has a remove-like entry, its "actions" hold it once, as
     * REMOVE_LIKE (not as the menu's DELETE), with the endpoint {"target": ...}, the form the
     * remove request reads.
     */
    fun convertToJson(): JsonObject {
        if (removeLikeUrl.isEmpty()) return videoItem.convertToJson()
        videoItem.optionList.removeAll { it.url == removeLikeUrl }
        val result = videoItem.convertToJson()
        val actions = result.getAsJsonArray("actions")
        val endpoint = JsonObject().apply { add("target", EndpointParser.parse(removeLikeEndPoint)) }
        ActionJsonHelper.addAction(
            actions, REMOVE_LIKE,
            "url" to removeLikeUrl,
            "clickTrackingParams" to removeLikeTrackingParams,
            "endpoint" to endpoint.toString()
        )
        return result
    }
}
