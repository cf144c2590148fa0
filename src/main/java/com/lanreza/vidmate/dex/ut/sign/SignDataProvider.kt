package com.lanreza.vidmate.dex.ut.sign

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.parser.stamp.StampHelper

/** The current sign data for JS: StampHelper's preferred Stamp, or JsonNull when there is none. */
object SignDataProvider {
    fun getSignData(param: JsonElement): JsonElement {
        val stamp = StampHelper.getInstance().getPreferredSignData() ?: return JsonNull.INSTANCE
        return JsonObject().apply {
            addProperty("sts", stamp.sts)
            addProperty("sourceUrl", stamp.sourceUrl)
            addProperty("signFuncName", stamp.signFuncName)
            addProperty("speedFuncName", stamp.speedFuncName)
            addProperty("signFunCode", stamp.signFunCode)
            addProperty("decodeNFunCode", stamp.decodeNFunCode)
        }
    }
}
