/*
 * Supplies AbstractDispatcher with the operations it picks from by key: "pc" maps to
 * PMusicHomePageOperation and "pc.js" to JsMusicHomePageOperation, and every call builds a new map
 * with new operation instances.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.homePage

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.music.homePage.pc.JsMusicHomePageOperation
import com.lanreza.vidmate.dex.ut.analyse.music.homePage.pc.PMusicHomePageOperation
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MusicHomePageDispatcher(params: JsonObject) :
    AbstractDispatcher(params) {
    override fun getOperationMap(): MutableMap<String, Operation>
        = mutableMapOf("pc" to PMusicHomePageOperation(), "pc.js" to JsMusicHomePageOperation())
}
