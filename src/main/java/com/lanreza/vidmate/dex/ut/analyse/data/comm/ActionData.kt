/*
 * Holds the two states of a toggleable action, default and toggled, each with its own URL, action,
 * tracking params and vote status, and writes them into a Gson JsonObject.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.comm

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.model.Action

class ActionData : Action {
    override var isToggled: Boolean = false
    override var defaultUrl: String = ""
    override var defaultAction: String = ""
    override var defaultTrackingParams: String = ""
    override var defaultVoteStatus: String = ""
    override var toggledUrl: String = ""
    override var toggledAction: String = ""
    override var toggledTrackingParams: String = ""
    override var toggledVoteStatus: String = ""

    fun convertToJson(): JsonObject {

        // All nine keys are written under their property names even when a value is still the
        // empty-string default, so the output keeps the same shape whether or not it was filled
        // in.
        return JsonObject().apply {
            addProperty("isToggled", isToggled)
            addProperty("defaultUrl", defaultUrl)
            addProperty("defaultAction", defaultAction)
            addProperty("defaultTrackingParams", defaultTrackingParams)
            addProperty("defaultVoteStatus", defaultVoteStatus)
            addProperty("toggledUrl", toggledUrl)
            addProperty("toggledAction", toggledAction)
            addProperty("toggledTrackingParams", toggledTrackingParams)
            addProperty("toggledVoteStatus", toggledVoteStatus)
        }
    }
}
