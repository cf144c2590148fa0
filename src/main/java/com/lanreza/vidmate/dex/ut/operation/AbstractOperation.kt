/*
 * Base for operations that records the request's service name from params each time startOperate
 * runs, then defers to the Operation interface's default.
 */
package com.lanreza.vidmate.dex.ut.operation

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.param.RequestParamHelper

/**
 * 所有Operator的抽象类,设置了一些常用的属性和方法
 */
abstract class AbstractOperation : Operation {
    open lateinit  var serviceName: String
     open val type: String = ""

    abstract override suspend fun start(params: JsonObject): JsonObject

    override suspend fun startOperate(params: JsonObject): JsonObject? {
        serviceName = RequestParamHelper.fromService(params)
        return super.startOperate(params)
    }
}
