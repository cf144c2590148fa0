/*
 * Models one selectable playlist option with an add endpoint and a remove endpoint, and serializes
 * it to JSON. convertToJson passes each endpoint's url, tracking params and endpoint value to
 * ActionJsonHelper, ADD first and then REMOVE. It then writes id, title, both flags and the
 * actions array.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.pset

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.repo.ut.model.PlOptItem

class PsetOptItem : PlOptItem {
    override var isPrivacy = false
    override var isContains = false
    override var id = ""
    override var title = ""
    /**
     * Each starts as a new ServiceEndpoint with empty strings, so convertToJson never reads a null
     * endpoint.
     */
    override var addServiceEndpoint = ServiceEndpoint()
    override var removeServiceEndpoint = ServiceEndpoint()

    /**
     * Holds the three strings that one action needs. Each option item keeps one for adding and one
     * for removing.
     */
    class ServiceEndpoint : PlOptItem.IServiceEndpoint {
        override var trackingParams = ""
        override var url = ""
        override var endpoint = ""
    }

    fun convertToJson(): JsonObject {
        val actions = JsonArray()
        ActionJsonHelper.addAction(
            actions, "ADD",
            "url" to addServiceEndpoint.url, "clickTrackingParams" to addServiceEndpoint.trackingParams, "endpoint" to addServiceEndpoint.endpoint
        )

        ActionJsonHelper.addAction(
            actions, "REMOVE",
            "url" to removeServiceEndpoint.url, "clickTrackingParams" to removeServiceEndpoint.trackingParams, "endpoint" to removeServiceEndpoint.endpoint
        )

        val obj = JsonObject().apply {
            addProperty("id", id)
            addProperty("title", title)
            addProperty("isPrivacy", isPrivacy)
            addProperty("isContains", isContains)
            add("actions", actions)
        }

        return obj
    }
}
