/*
 * Routes a like toggle described by an action object to RenewOper under the pc key. A failed
 * dispatch yields a dispatch error with false as its data.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper

internal class RenewHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf("pc" to RenewOper())
    }

    override fun dispatchFail(): JsonObject {
        return AnalyseHelper.dispatchError(JsonPrimitive(false))
    }


}
