/*
 * Builds one name-to-function table that scripted callers use to reach app services: package and
 * version info, stamp host and sign info, common params and headers, cookies, memory and disk
 * key-value stores, logging, reporting, HTTP and sign data. Every entry is registered in the
 * object's init block, so the table is full before any lookup through getFunction or
 * getFunctionNames. Registration goes through putSyncFunction or putAsyncFunction, which require
 * that only names ending in "Async" hold async functions. Handlers take and return Gson
 * JsonElement values, forward to AppBridge or other helpers, and wrap plain results in
 * JsonPrimitive or answer JsonNull.
 */
package com.lanreza.vidmate.dex.ut.bridge

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.lanreza.vidmate.dex.ut.sign.SignDataProvider
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils

/**
 * Registry of native functions callable by name; names of async functions end with "Async".
 */
object NativeBridge {

    /**
     * Entries are added only during init, and nothing here removes them. If a name were registered
     * twice, HashMap put would keep the later function.
     */
    private val nativeFunMap = HashMap<String, BridgeFunction>()

    /**
     * If any check in the put helpers fails here, initialization of the object throws. The first
     * access to NativeBridge then fails instead of seeing a partial table.
     */
    init {
        putSyncFunction("getAppPackageName", object : BridgeFunction.SyncFunction {
            override fun call(param: JsonElement): JsonElement {
                return JsonPrimitive(AppBridge.getAppPackageName())
            }
        })

        putSyncFunction("getAppVersionCode", object : BridgeFunction.SyncFunction {
            override fun call(param: JsonElement): JsonElement {
                return JsonPrimitive(AppBridge.getAppVersionCode())
            }
        })

        putSyncFunction("getMainHost", object : BridgeFunction.SyncFunction {
            override fun call(param: JsonElement): JsonElement {
                return JsonPrimitive(StampHelper.getInstance().mainHost)
            }
        })

        putSyncFunction("getAnm", object : BridgeFunction.SyncFunction {
            override fun call(param: JsonElement): JsonElement {
                // Throws if signInfo has no "anm" entry.
                return JsonPrimitive(StampHelper.getInstance().signInfo["anm"]!!)
            }
        })

        putSyncFunction("getCommonParams", CommonParamsFunction)
        putSyncFunction("getMusicCommonParams", MusicCommonParamsFunction)
        putSyncFunction("getCommonHeader", CommonHeaderFunction)
        putSyncFunction("getMusicCommonHeader", MusicCommonHeaderFunction)
        // The param is read with asString, so callers pass a bare JSON primitive rather than an
        // object. A JsonObject param throws UnsupportedOperationException.
        putSyncFunction("getCookie", object : BridgeFunction.SyncFunction {
            override fun call(param: JsonElement): JsonElement {
                return JsonPrimitive(AppBridge.getCookie(param.asString))
            }
        })
        // Expects an object with "url" and "value" members, and asJsonObject throws
        // IllegalStateException for any other JSON type. The handler answers JsonNull whatever
        // setCookie does.
        putSyncFunction("setCookie", object : BridgeFunction.SyncFunction {
            override fun call(param: JsonElement): JsonElement {
                val url = JsonUtils.getString(param.asJsonObject, "url")
                val value = JsonUtils.getString(param.asJsonObject, "value")
                AppBridge.setCookie(url, value)
                return JsonNull.INSTANCE
            }
        })
        // Takes the same param shape as setCookie, but suspends and wraps the result of
        // AppBridge.setCookieAsync in a JsonPrimitive. The name ends in "Async", so the check in
        // putAsyncFunction passes.
        putSuspendFunction("setCookieAsync") {
            val url = JsonUtils.getString(it.asJsonObject, "url")
            val value = JsonUtils.getString(it.asJsonObject, "value")
            JsonPrimitive(AppBridge.setCookieAsync(url, value))
        }

        registerMemoryStoreFunctions()
        registerDiskStoreFunctions()

        putSyncFunction("log", object : BridgeFunction.SyncFunction {
            override fun call(param: JsonElement): JsonElement {
                AppBridge.log(param.asString)
                return JsonNull.INSTANCE
            }
        })

        // Expects {"action": ..., "params": {...}}, where "params" is read through JsonUtils as a
        // nested JSON object.
        putSyncFunction("report", object : BridgeFunction.SyncFunction {
            override fun call(param: JsonElement): JsonElement {
                val action = JsonUtils.getString(param.asJsonObject, "action")
                val params = JsonUtils.getJsonObject(param.asJsonObject, "params")
                AppBridge.report(action, params)
                return JsonNull.INSTANCE
            }
        })

        // HttpBridge is itself an AsyncFunction, so it is registered directly without
        // AsyncFunctionAdapter.
        putAsyncFunction("httpAsync", HttpBridge)

        // SyncFunction is built with a SAM constructor from a function reference, so getSignData
        // must take a JsonElement and return one.
        putSyncFunction("getSignData", BridgeFunction.SyncFunction(SignDataProvider::getSignData))
    }

    /**
     * Returns the HashMap's live key view, not a copy.
     */
    fun getFunctionNames(): Set<String> {
        return nativeFunMap.keys
    }

    /**
     * Returns null for an unknown name. The lookup is an exact, case-sensitive match on the map
     * key.
     */
    fun getFunction(name: String): BridgeFunction? {
        return nativeFunMap[name]
    }

    private fun putAsyncFunction(name: String, function: BridgeFunction.AsyncFunction) {
        // When the name lacks the suffix, check throws IllegalStateException with this message.
        check(isAsyncName(name)) { "async fun should name with 'Async' suffix" }
        nativeFunMap[name] = function
    }

    private fun putSyncFunction(name: String, function: BridgeFunction.SyncFunction) {
        check(!isAsyncName(name)) { "sync fun shouldn't name with 'Async' suffix" }
        nativeFunMap[name] = function
    }

    /**
     * Lets a suspend lambda be registered without writing an AsyncFunction class. Routing it
     * through putAsyncFunction keeps the suffix check in force.
     */
    private fun putSuspendFunction(name: String, fn: suspend (JsonElement) -> JsonElement) {
        putAsyncFunction(name, AsyncFunctionAdapter(fn))
    }

    private object CommonParamsFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            return AppBridge.getCommonParams()
        }
    }

    private object MusicCommonParamsFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            return AppBridge.getMusicCommonParams()
        }
    }

    private object CommonHeaderFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            return AppBridge.getCommonHeader()
        }
    }

    private object MusicCommonHeaderFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            return AppBridge.getMusicCommonHeader()
        }
    }

    /**
     * Returns whatever AppBridge.putMemoryStore returns. The "value" element is passed as is, and
     * JsonObject.get yields null when that member is absent.
     */
    private object MemoryStorePutFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            val key = JsonUtils.getString(param.asJsonObject, "key")
            val value = param.asJsonObject.get("value")
            return AppBridge.putMemoryStore(key, value)
        }
    }

    private object MemoryStoreGetFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            return AppBridge.memoryStoreGet(param.asString)
        }
    }

    /**
     * Performs the same write as MemoryStorePutFunction but always answers JsonNull.
     */
    class MemoryStoreSetFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            val key = JsonUtils.getString(param.asJsonObject, "key")
            val value = param.asJsonObject.get("value")
            AppBridge.putMemoryStore(key, value)
            return JsonNull.INSTANCE
        }
    }

    /**
     * Returns the result of AppBridge.removeMemoryStore, while memoryStoreDelete does the same
     * removal and answers JsonNull.
     */
    private object MemoryStoreRemoveFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            return AppBridge.removeMemoryStore(param.asString)
        }
    }

    class MemoryStoreDeleteFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            AppBridge.removeMemoryStore(param.asString)
            return JsonNull.INSTANCE
        }
    }

    /**
     * The five names share three AppBridge calls. Set/Put and Delete/Remove differ only in whether
     * the AppBridge result reaches the caller.
     */
    private fun registerMemoryStoreFunctions() {
        putSyncFunction("memoryStoreGet", MemoryStoreGetFunction)
        putSyncFunction("memoryStoreSet", MemoryStoreSetFunction())
        putSyncFunction("memoryStorePut", MemoryStorePutFunction)
        putSyncFunction("memoryStoreDelete", MemoryStoreDeleteFunction())
        putSyncFunction("memoryStoreRemove", MemoryStoreRemoveFunction)
    }

    /**
     * Mirrors MemoryStorePutFunction against the disk store and returns the result of
     * AppBridge.putDiskStore.
     */
    private object DiskStorePutFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            val key = JsonUtils.getString(param.asJsonObject, "key")
            val value = param.asJsonObject.get("value")
            return AppBridge.putDiskStore(key, value)
        }
    }

    private object DiskStoreGetFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            return AppBridge.diskStoreGet(param.asString)
        }
    }

    /**
     * Performs the same disk write as DiskStorePutFunction but always answers JsonNull.
     */
    class DiskStoreSetFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            val key = JsonUtils.getString(param.asJsonObject, "key")
            val value = param.asJsonObject.get("value")
            AppBridge.putDiskStore(key, value)
            return JsonNull.INSTANCE
        }
    }

    private object DiskStoreRemoveFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            return AppBridge.removeDiskStore(param.asString)
        }
    }

    /**
     * Removes through AppBridge like DiskStoreRemoveFunction, but discards the result and answers
     * JsonNull.
     */
    class DiskStoreDeleteFunction : BridgeFunction.SyncFunction {
        override fun call(param: JsonElement): JsonElement {
            AppBridge.removeDiskStore(param.asString)
            return JsonNull.INSTANCE
        }
    }

    /**
     * Uses the same five names as the memory store with a "diskStore" prefix, each mapped to the
     * matching AppBridge disk call.
     */
    private fun registerDiskStoreFunctions() {
        putSyncFunction("diskStoreGet", DiskStoreGetFunction)
        putSyncFunction("diskStoreSet", DiskStoreSetFunction())
        putSyncFunction("diskStorePut", DiskStorePutFunction)
        putSyncFunction("diskStoreDelete", DiskStoreDeleteFunction())
        putSyncFunction("diskStoreRemove", DiskStoreRemoveFunction)
    }

    /**
     * The suffix test is case-sensitive: "fooAsync" and "Async" match, but "fooasync" does not.
     */
    fun isAsyncName(name: String): Boolean {
        return name.endsWith("Async")
    }

    /**
     * Holds the lambda and invokes it from callAsync, so the lambda body runs in the calling
     * coroutine.
     */
    class AsyncFunctionAdapter(private val function: suspend (JsonElement) -> JsonElement) : BridgeFunction.AsyncFunction {

        override suspend fun callAsync(param: JsonElement): JsonElement {
            return function(param)
        }
    }
}
