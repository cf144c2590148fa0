/*
 * Holds a playlist's option items and serializes them to a plain JsonArray of each PsetOptItem's
 * JSON, in list order. createTrackingParams is not written to that array.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.pset

import com.google.gson.JsonArray
import com.lanreza.vidmate.repo.ut.model.PlOpt

class PsetOpt : PlOpt {
    override var createTrackingParams: String = ""
    override var optionItemList = listOf<PsetOptItem>()


    fun convertToJson(): JsonArray {
        val optionItemArray = JsonArray()
        optionItemList.forEach {
            optionItemArray.add(it.convertToJson())
        }

        return optionItemArray
    }
}
