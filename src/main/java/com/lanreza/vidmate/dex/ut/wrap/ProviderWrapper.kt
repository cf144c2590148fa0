/*
 * Delegates UtProvider calls to a wrapped provider. The two JS-call methods add a fallback path
 * when the wrapped implementation throws an Error.
 */
package com.lanreza.vidmate.dex.ut.wrap

import com.lanreza.vidmate.repo.ut.parse.ITag
import com.lanreza.vidmate.repo.ut.support.Record
import com.lanreza.vidmate.repo.ut.support.UtProvider

class ProviderWrapper(private val provider: UtProvider) : UtProvider {
    override fun getITag(itag: String?): ITag? {
        return this.provider.getITag(itag)
    }

    override fun callJsFunction(str: String, functionName: String, params: List<String>): String? {
        try {
            return provider.callJsFunction(str, functionName, params)
        } catch (e: Error) {
            // On an Error, this falls back to the two-argument overload only when there is exactly
            // one parameter; otherwise it returns an empty string.
            return if (params.size == 1) provider.callJsFunction(str, params[0]) else ""
        }
    }

    override fun getSignInfo(): Map<String, String> {
        return provider.getSignInfo()
    }

    override fun batchCallJsFunction(
        js: String,
        functionName: String,
        paramsArray: List<List<String>>
    ): List<String> {
        return try {
            provider.batchCallJsFunction(js, functionName, paramsArray)
        } catch (e: Error) {
            // The fallback collects the single parameter of each entry and calls the list overload
            // only if every entry has exactly one. Example: [[a],[b,c]] collects [a], so the size
            // is 1 against 2 and the result is an empty list. Errors thrown by the fallback call
            // propagate.
            val params = mutableListOf<String>()
            paramsArray.forEach {
                if (it.size == 1) params.add(it[0])
            }
            if (params.size == paramsArray.size) {
                provider.batchCallJsFunction(js, params)
            } else {
                listOf()
            }
        }
    }

    override fun getMainHost(): String? {
        return provider.getMainHost()
    }

    override fun getLog(): Record? {
        return provider.getLog()
    }
}
