/*
 * Dispatcher that maps the single key pc to SeeThenOper, which adds a video to or removes it from
 * watch later; the class is marked deprecated.
 */
package com.lanreza.vidmate.dex.ut.analyse.media.supp

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

/**
 * 添加或移除稍后观看，标记为已过期，请使用 [SaveWatchLaterDispatcher] 和 [RemoveWatchLaterDispatcher]
 */
@Deprecated("replace SaveWatchLaterDispatcher and RemoveWatchLaterDispatcher")
class SeeThenHandler(params: JsonObject) : AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation> = mutableMapOf(Pair("pc", SeeThenOper()))
}
