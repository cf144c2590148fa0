/*
 * Holds one menu option of a notification: icon type, title, URL, tracking params, opt-out data
 * and endpoint. convertToJson writes all six fields flat, keyed by property name.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.advise

import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.notif.NotifItemOption

class AdviseItemOption : NotifItemOption {
    override var iconType: String = ""
    override var title: String = ""
    override var optionUrl: String = ""
    override var clickTrackingParams: String = ""
    override var serializedOptOut: String = ""
    override var endpoint: String = ""

    /**
     * This flat form keeps serializedOptOut and the key optionUrl, whereas AdviseItem's option
     * actions drop serializedOptOut and nest url.
     */
    fun convertToJson(): JsonObject {
        val jsonObj = JsonObject()

        jsonObj.addProperty(AdviseItemOption::iconType.name, iconType)
        jsonObj.addProperty(AdviseItemOption::title.name, title)
        jsonObj.addProperty(AdviseItemOption::optionUrl.name, optionUrl)
        jsonObj.addProperty(AdviseItemOption::clickTrackingParams.name, clickTrackingParams)
        jsonObj.addProperty(AdviseItemOption::serializedOptOut.name, serializedOptOut)
        jsonObj.addProperty(AdviseItemOption::endpoint.name, endpoint)

        return jsonObj
    }
}
