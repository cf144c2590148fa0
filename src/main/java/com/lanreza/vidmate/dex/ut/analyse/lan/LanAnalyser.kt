/*
 * Extracts the country and language choices from a menu response and returns them as two
 * title-to-code maps. parse follows
 * actions[0].openPopupAction.popup.multiPageMenuRenderer.sections and picks items by their icon
 * type. Each picked item goes to parseContent, which reads that item's nested submenu and collects
 * its entries. Success needs both maps to be non-empty. Every other outcome, and every parseMore
 * call, goes through failed to AnalyseHelper.parseError with the COUNTRY_LANGUAGE code.
 */
package com.lanreza.vidmate.dex.ut.analyse.lan

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.COUNTRY_LANGUAGE
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import org.json.JSONObject

/**
 * @description:国家，语言解析器
 */
class LanAnalyser : AbsAnalyser() {


    /**
     * On success the result is AnalyseHelper.parseSuccess wrapping {"language": ..., "country":
     * ...}. A missing link anywhere in the popup path gives the "sections is empty" failure.
     */
    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject {
        // A missing "actions" array reports the same message as missing sections, so the message
        // alone can't tell the two cases apart.
        val rootArray = response.optJSONArray("actions") ?: return failed(COUNTRY_LANGUAGE, "sections is empty", response)
        // Only the first action is examined, and any later actions are ignored.
        val rootObj = rootArray.optJSONObject(0)
        val openPopAction = rootObj?.optJSONObject("openPopupAction")
        val popup = openPopAction?.optJSONObject("popup")
        val multiPageMenuRenderer = popup?.optJSONObject("multiPageMenuRenderer")
        return multiPageMenuRenderer?.let {
            val sectionArray = it.optJSONArray("sections") ?: return failed(COUNTRY_LANGUAGE, "sections is empty", response)
            var languageJsonObj = JsonObject()
            var countryJsonObj = JsonObject()
            var needBreak = false
            // Sections are scanned in order until both maps are filled. needBreak carries the
            // inner loop's early exit out to this loop.
            for (index in 0 until sectionArray.length()) {
                val sectionItem = sectionArray.optJSONObject(index).optJSONObject("multiPageMenuSectionRenderer") ?: continue
                val itemsArray = sectionItem.optJSONArray("items") ?: continue
                for (itemIndex in 0 until itemsArray.length()) {
                    val itemObject = itemsArray.optJSONObject(itemIndex)
                    // Items without compactLinkRenderer.icon.iconType are skipped. Only
                    // "TRANSLATE" and "LANGUAGE" are acted on, and every other icon type falls
                    // through to the empty else.
                    val iconType = JsonPathUtils.getStringByPath("compactLinkRenderer.icon.iconType", itemObject) ?: continue
                    when (iconType) {
                        "TRANSLATE" -> {
                            // A TRANSLATE item fills the language map from "hl" codes. A later
                            // TRANSLATE item replaces this map, because the assignment does not
                            // merge.
                            languageJsonObj = parseContent(itemObject, "hl")
                            if (languageJsonObj.size() > 0 && countryJsonObj.size() > 0) {
                                needBreak = true
                                // This break targets the enclosing item loop, not the when.
                                break
                            }
                        }
                        "LANGUAGE" -> {
                            // A LANGUAGE item fills the country map from "gl" codes, so here the
                            // icon name and the map it fills differ.
                            countryJsonObj = parseContent(itemObject, "gl")
                            if (languageJsonObj.size() > 0 && countryJsonObj.size() > 0) {
                                needBreak = true
                                break
                            }
                        }
                        else -> {

                        }
                    }
                }
                if (needBreak) break
            }
            // This is checked again because the loops can also end by running out of sections,
            // leaving one or both maps empty.
            if (languageJsonObj.size() > 0 && countryJsonObj.size() > 0) {
                AnalyseHelper.parseSuccess(JsonObject().apply {
                    add("language", languageJsonObj)
                    add("country", countryJsonObj)
                })
            } else {
                failed(COUNTRY_LANGUAGE, "country and language is empty", response)
            }
        } ?: failed(COUNTRY_LANGUAGE, "sections is empty", response)
    }

    /**
     * This menu has no paging, so any follow-up request gets a "no more" failure.
     */
    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject {
        return failed(COUNTRY_LANGUAGE, "no more", response)
    }

    /**
     * Maps each menu entry's title to its "hl" or "gl" code, depending on [key].
     */
    private fun parseContent(itemObj: JSONObject, key: String): JsonObject {
        // The submenu path is
        // serviceEndpoint.signalServiceEndpoint.actions[0].getMultiPageMenuAction.menu.multiPageMenuRenderer,
        // then the items of its first section.
        itemObj.optJSONObject("compactLinkRenderer")
            ?.also { compactLinkRenderer ->
                compactLinkRenderer.optJSONObject("serviceEndpoint")
                    ?.optJSONObject("signalServiceEndpoint")
                    ?.optJSONArray("actions")
                    ?.optJSONObject(0)
                    ?.optJSONObject("getMultiPageMenuAction")
                    ?.optJSONObject("menu")
                    ?.optJSONObject("multiPageMenuRenderer")
                    ?.optJSONArray("sections")
                    ?.optJSONObject(0)
                    ?.optJSONObject("multiPageMenuSectionRenderer")
                    ?.optJSONArray("items")
                    ?.also { items ->
                        return JsonObject().also { resultJson ->
                            for (index in 0 until items.length()) {
                                // Example: with key "hl", an item titled "English" whose
                                // selectLanguageCommand.hl is "en" adds "English": "en".
                                val title = items.optJSONObject(index)?.optJSONObject("compactLinkRenderer")?.optJSONObject("title")?.optString("simpleText")
                                // Any key other than "hl" or "gl" yields "", which the check below
                                // rejects, so the map stays empty.
                                val content = when(key){
                                    "hl" -> {
                                        items.optJSONObject(index)?.optJSONObject("compactLinkRenderer")?.optJSONObject("serviceEndpoint")?.optJSONObject("signalServiceEndpoint")?.optJSONArray("actions")?.optJSONObject(0)?.optJSONObject("selectLanguageCommand")?.optString("hl")
                                    }
                                    "gl" -> {
                                        items.optJSONObject(index)?.optJSONObject("compactLinkRenderer")?.optJSONObject("serviceEndpoint")?.optJSONObject("signalServiceEndpoint")?.optJSONArray("actions")?.optJSONObject(0)?.optJSONObject("selectCountryCommand")?.optString("gl")
                                    }
                                    else -> ""
                                }
                                // Entries with a missing or empty title or code are dropped. A
                                // repeated title overwrites the earlier code.
                                if (title != null && title.isNotEmpty() && content != null && content.isNotEmpty()){
                                    resultJson.addProperty(title, content)
                                }
                            }
                        }
                    }
            }
        // Reached only when some step of the path is absent. When items exist, the early return
        // above ends the method, even if no entry was produced.
        return JsonObject()
    }

    /**
     * Every failure is passed to AnalyseHelper.parseError with the given code, the message and the
     * raw response.
     */
    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject {
        return AnalyseHelper.parseError(code, msg, response)
    }
}
