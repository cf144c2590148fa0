/*
 * Maps the "pc" key to a music charts operation; each call returns a new map holding a new
 * operation instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.charts

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.music.charts.pc.PMusicChartsOperation
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MusicChartsDispatcher(params: JsonObject): AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf<String, Operation>(
            "pc" to PMusicChartsOperation()
        )
    }
}
