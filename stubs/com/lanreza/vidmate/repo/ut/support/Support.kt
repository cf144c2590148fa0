// Stand-in for the host app's service interfaces that it hands to the plug-in; only the members
// the library calls or overrides.
package com.lanreza.vidmate.repo.ut.support

import com.google.gson.JsonElement
import com.lanreza.vidmate.repo.ut.parse.ITag
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskResult

interface UtRequest {
    fun request(req: Ask?): AskResult
}

interface UtLog {
    fun log(action: String, vararg params: String)
    fun log(action: String, vararg params: Pair<String, String>)
    fun log(action: String, i: Int, param: Map<String, String>)
    fun log(action: String, param: Map<String, String>)
}

/** The host's log record. */
interface Record

interface UtProvider {
    fun getITag(itag: String?): ITag?
    fun callJsFunction(str: String, functionName: String, params: List<String>): String?
    /** The older form: calls the script's function of the host's fixed name with one param. */
    fun callJsFunction(str: String, param: String): String? = callJsFunction(str, "", listOf(param))
    fun getSignInfo(): Map<String, String>
    fun batchCallJsFunction(js: String, functionName: String, paramsArray: List<List<String>>): List<String>
    /** The older form of batchCallJsFunction, one param a call. */
    fun batchCallJsFunction(js: String, params: List<String>): List<String> =
        batchCallJsFunction(js, "", params.map { listOf(it) })
    fun getMainHost(): String?
    fun getLog(): Record?
}

interface UtSetting {
    fun getConfig(sectionKey: String, functionKey: String): JsonElement?
    fun registerOnConfigChangeListener(sectionKey: String, functionKey: String, listener: (String, String) -> Unit)
    fun unregisterOnConfigChangeListener(sectionKey: String, functionKey: String, listener: (String, String) -> Unit)
}
