/*
 * Holds one action entry (a type, a default flag and a params string) and writes it as a flat
 * JsonObject keyed by the property names.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.action

import com.google.gson.JsonObject

class ActionItem {
    var type: String = ""
    var isDefault: Boolean = true
    var params: String = ""

    fun convertToJson(): JsonObject {
        val owner = JsonObject()

        owner.addProperty(ActionItem::type.name, type)
        owner.addProperty(ActionItem::isDefault.name, isDefault)
        owner.addProperty(ActionItem::params.name, params)

        return owner
    }
}
