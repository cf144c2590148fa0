/*
 * Dispatcher for the explore query that maps only the key "pc" to an ExploreOper.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.mex

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class ExploreDisp(
    params: JsonObject
) : AbstractDispatcher(params) {

    override fun getOperationMap(): Map<String, Operation> =
        mutableMapOf(
            "pc" to ExploreOper()
        )

}
