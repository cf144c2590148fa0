package com.lanreza.vidmate.dex.ut.analyse.music.charts.pc

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

/**
 * The charts page. Without params it asks for the default charts; with the params of a chart
 * option (a CouOptionItem.params string: browseId, params, clickTrackingParams, selectedValues) it
 * asks for the charts of that option, e.g. another country.
 */
class PMusicChartsRequest : AbsReq(), IReq {

    override suspend fun createExtraParam(requestParam: JsonObject) {
        val option = RequestParamHelper.getParams(requestParam)
        musicRootMap["browseId"] = JsonUtils.getString(option, "browseId").ifEmpty { "FEmusic_charts" }
        val params = JsonUtils.getString(option, "params")
        if (params.isNotEmpty()) {
            musicRootMap["params"] = params
        }
        // The option's mutation token is the form value the charts are filtered by.
        val selectedValues = JsonUtils.getString(option, "selectedValues")
        if (selectedValues.isNotEmpty()) {
            musicRootMap["formData"] = JsonObject().apply {
                add("selectedValues", JsonArray().apply { add(selectedValues) })
            }
        }
        musicPayload["clickTrackingParams"] = JsonUtils.getString(option, "clickTrackingParams")
    }

    override suspend fun createRequest(requestParam: JsonObject): Ask {
        return Ask(musicPostRequestUrl, AskMethod.POST)
    }
}
