/*
 * Dispatcher for business-support calls, offering one operation, PBusinessSupportOperation, under
 * the key "pc". It does not override dispatchFail, so failure handling is whatever
 * AbstractDispatcher provides.
 */
package com.lanreza.vidmate.dex.ut.analyse.business_support

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.business_support.pc.PBusinessSupportOperation
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class BusinessSupportDispatcher(params: JsonObject) : AbstractDispatcher(params) {


    override fun getOperationMap(): Map<String, Operation> {
        return mutableMapOf(
                "pc" to PBusinessSupportOperation()
        )
    }

}
