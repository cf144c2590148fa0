/*
 * Models a comments section behind the Comments interface and writes it as Gson JSON. The
 * top-level convertToJson walks commentList and sortTypeList and puts each element's own
 * convertToJson result into an array.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.comm

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.repo.ut.model.Comments

class ComDatas : Comments {

    override var hasMoreComments: Boolean = false
    /**
     * The count is held as text and starts as "0".
     */
    override var commentCount: String = "0"
    override var commentList: List<ItemData> = mutableListOf()
    override var sortTypeList: List<SortType> = mutableListOf()
    override var replyUrl: String = ""
    override var replyParams: String = ""
    override var replyTrackingParams: String = ""
    override var hasChannel: Boolean = false

    /**
     * One sort option: url, continuation and clickTrackingParams are packed into a string under
     * params, the same nested-string layout TabData uses.
     */
    class SortType : Comments.ISortType {
        override var title: String = ""
        var url: String = ""
        override var continuation: String = ""
        override var clickTrackingParams: String = ""

        fun convertToJson(): JsonObject {
            var objParams = JsonObject().apply {
                addProperty("url", url)
                addProperty("endpoint", continuation)
                addProperty("clickTrackingParams", clickTrackingParams)
            }.toString()

            return JsonObject().apply {
                addProperty("title", title)
                addProperty("params", objParams)
            }
        }
    }

    /**
     * Only hasMoreComments, commentCount, the two lists and hasChannel are written; the three
     * reply fields do not appear in the output.
     */
    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            addProperty("hasMoreComments", hasMoreComments)
            addProperty("commentCount", commentCount)
            // An empty list still produces an empty array, so the key is never left out.
            add("commentList", JsonArray().apply {
                commentList.forEach {
                    add(it.convertToJson())
                }
            })

            add("sortTypeList", JsonArray().apply {
                sortTypeList.forEach {
                    add(it.convertToJson())
                }
            })

            addProperty("hasChannel", hasChannel)
        }
    }
}
