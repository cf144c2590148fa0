/*
 * Turns a reply into a success result whose state is true only when the popup type at a fixed JSON
 * path equals TOAST. There is no paging: parseMore always fails, and failed always attaches a
 * false state.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.dpl

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COMMON_COMMAND
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

class PDplParse : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {

        val path = "command.commandExecutorCommand.commands.openPopupAction.popupType"
        val type = JsonPathUtils.find(path, response)
        // Putting the literal first means a null lookup result, or any other popup type, gives
        // false instead of throwing.
        val state = JsonPrimitive("TOAST" == type)
        return AnalyseHelper.parseSuccess(state)
    }


    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(COMMON_COMMAND, "no more", response) //没有后续数据
    }


    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response, JsonPrimitive(false))
    }
}
