/*
 * Parses search-suggestion replies into a result with an associateList of suggestion strings and
 * an empty historyList. It works on the raw response text, strips a leading guard prefix, and
 * turns any parse error into an ASSOCIATE_SEARCH failure named after the exception class.
 */
package com.lanreza.vidmate.dex.ut.analyse.seek

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.ASSOCIATE_SEARCH
import com.lanreza.vidmate.dex.ut.result.ASSOCIATE_SEARCH_MORE
import org.json.JSONArray
import org.json.JSONObject

internal class AsSeekAnalyser : AbsAnalyser() {
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // Parsing uses the raw text from originResponse rather than the response object, because
        // the suggestions are read as a JSON array.
        var temp = originResponse

        if (temp.startsWith(")]}'")) {
            temp = temp.replace(")]}'", "")
        }
        // A reply in this script form counts as a success with both lists empty. The check uses
        // the unstripped text.
        if (originResponse.startsWith("window.google.ac.h")) {
            val result = JsonObject()
            result.add("historyList", JsonArray())
            result.add("associateList", JsonArray())
            return AnalyseHelper.parseSuccess(result)
        }
        return try {
            val rawarr = JSONArray(temp)
            if (rawarr.length() <= 0) {
                return failed(ASSOCIATE_SEARCH, "res is empty", response)
            }
            // Example: [ "cat", [["cats",0],["catalog",0]], {} ] yields the associateList
            // ["cats","catalog"]. Top-level elements that are not arrays are skipped, and only the
            // first element of each inner array is taken.
            val arr = JsonArray()
            for (i in 0 until rawarr.length()) {
                val rawarr2 = rawarr.get(i)
                if (rawarr2 is JSONArray && rawarr2.length() > 0) {
                    for (j in 0 until rawarr2.length()) {
                        val rawarr3 = rawarr2.get(j)
                        if (rawarr3 is JSONArray) {
                            // A first element that is not a string throws ClassCastException,
                            // which the catch turns into a failure carrying that class name.
                            val aString = rawarr3.get(0) as String
                            arr.add(aString)
                        }
                    }
                }
            }
            val result = JsonObject()
            result.add("historyList", JsonArray())
            result.add("associateList", arr)
            AnalyseHelper.parseSuccess(result)
        } catch (e: Exception) {
            e.printStackTrace()
            failed(ASSOCIATE_SEARCH, e::class.java.simpleName, response)
        }
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        return failed(ASSOCIATE_SEARCH_MORE, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        // Unlike the room parser, this also passes an empty JsonArray to parseError.
        return AnalyseHelper.parseError(code, msg, response, JsonArray())
    }

}
