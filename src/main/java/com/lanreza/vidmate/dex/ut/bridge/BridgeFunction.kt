package com.lanreza.vidmate.dex.ut.bridge

import com.google.gson.JsonElement

/** A native function that JS calls by name through the registry of NativeBridge. */
sealed interface BridgeFunction {
    /** Answers at once; its result goes back as the return value of the JS call. */
    fun interface SyncFunction : BridgeFunction {
        fun call(param: JsonElement): JsonElement
    }

    /** Answers later; its result goes back to JS through the call's callback id. */
    interface AsyncFunction : BridgeFunction {
        suspend fun callAsync(param: JsonElement): JsonElement
    }
}
