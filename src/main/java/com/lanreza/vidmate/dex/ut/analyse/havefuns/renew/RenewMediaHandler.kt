/*
 * Routes a playlist edit to RenewMediaOper under the pc key; dispatchFail is not overridden, so
 * failures use the base class's behaviour.
 */
package com.lanreza.vidmate.dex.ut.analyse.havefuns.renew

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

internal class RenewMediaHandler(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf("pc" to RenewMediaOper());
    }

}
