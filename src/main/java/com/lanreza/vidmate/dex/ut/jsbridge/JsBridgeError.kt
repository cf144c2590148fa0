package com.lanreza.vidmate.dex.ut.jsbridge

import com.google.gson.JsonElement

/** A failure on the JS side: a script error, or a service call that JS finished as failed. */
class JsBridgeError(message: String, val data: JsonElement) : Exception(message)
