/*
 * Turns a history record into a JsonObject whose content key holds each item's JSON in list order.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.past_records

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.model.History

class PastRecords : History {
    override var itemList: List<PastRecordsVideoItem> = arrayListOf()
    override var outlinedOption: PastRecordsOption? = null
    override var clearOption: PastRecordsOption? = null

    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            val arr = JsonArray()
            itemList.forEach {
                arr.add(it.convertToJson())
            }
            // Neither option field is written, so an empty itemList gives an object holding only
            // an empty content array.
            add("content", arr)
        }
    }
}
