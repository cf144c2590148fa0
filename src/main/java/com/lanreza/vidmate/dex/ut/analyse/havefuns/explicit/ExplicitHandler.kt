package com.lanreza.vidmate.dex.ut.analyse.havefuns.explicit

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

/**
 * playlist.detailInfo: a playlist's header and videos (ExplicitOper).
 */
internal class ExplicitHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf("pc" to ExplicitOper())
    }
}
