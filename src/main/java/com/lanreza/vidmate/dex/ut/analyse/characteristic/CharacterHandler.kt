/*
 * Dispatcher for the characteristic feed, offering one operation, PCharacterOper, under the key
 * "pc".
 */
package com.lanreza.vidmate.dex.ut.analyse.characteristic

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class CharacterHandler(params: JsonObject) : AbstractDispatcher(params) {


    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf(
                "pc" to PCharacterOper()
        )
    }
}
