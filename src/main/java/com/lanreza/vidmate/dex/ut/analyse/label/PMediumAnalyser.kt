/*
 * Turns a channel browse response into an about record. parse scans the tabs for one whose url
 * ends in /about, then reads the description, joined date, view count and primary links from that
 * tab's metadata renderer. It returns the record through AnalyseHelper.parseSuccess. Every other
 * outcome goes through failed, which wraps AnalyseHelper.parseError: an empty tab list, no about
 * tab, a missing renderer, and any call to parseMore.
 */
package com.lanreza.vidmate.dex.ut.analyse.label

import android.net.Uri
import android.text.TextUtils
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.analyse.data.channel.AboutData
import com.lanreza.vidmate.dex.ut.analyse.data.channel.PlatformData
import com.lanreza.vidmate.dex.ut.ask.AbsAnalyser
import com.lanreza.vidmate.dex.ut.result.AnalyseHelper
import com.lanreza.vidmate.dex.ut.result.CHANNEL_CHANNEL_ABOUT
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.isEmptyArray
import org.json.JSONObject

class PMediumAnalyser : AbsAnalyser() {

    override suspend fun parse(requestParam: JsonObject, response: JSONObject): JsonObject? {
        JsonPathUtils.getArray("contents.twoColumnBrowseResultsRenderer.tabs", response).let {
            // A missing or empty tabs array fails with its own code, -580002, which sets it apart
            // from the CHANNEL_CHANNEL_ABOUT code used by the later failures.
            if (isEmptyArray(it)) {
                return failed(-580002, "content is empty!", response)
            }
            it!!.let {
                // Only the first tab whose url ends in /about counts, because both of its branches
                // return, so later tabs are never looked at.
                for (i in 0 until it.length()) {

                    val content = it.getJSONObject(i)
                    val url =
                        JsonPathUtils.getString(
                            "tabRenderer.endpoint.commandMetadata.webCommandMetadata.url",
                            content
                        )
                    // Only the channel's "about" tab carries the metadata
                    if (url.endsWith("/about")) {
                        JsonPathUtils.getObject(
                            "tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.channelAboutFullMetadataRenderer",
                            content
                        )?.let {
                            val desc = JsonPathUtils.getString("description.simpleText", it)
                            val joinedDate =
                                BaseAnalyser.parseRuns(JsonPathUtils.getArray("joinedDateText.runs", it))
                            val viewCount = JsonPathUtils.getString("viewCountText.simpleText", it)
                            val platformList: MutableList<PlatformData> = mutableListOf()
                            // primaryLinks is optional. When it is absent, platformList stays
                            // empty and the result is still a success. Links that parsePlatform
                            // rejects are skipped, so the list can be shorter than the array.
                            val jsonArray = it.optJSONArray("primaryLinks")
                            jsonArray?.let {
                                for (j in 0 until it.length()) {
                                    val jsonObject = it.getJSONObject(j)
                                    val data = parsePlatform(jsonObject)
                                    if (data != null) {
                                        platformList.add(data)
                                    }
                                }
                            }
                            return AnalyseHelper.parseSuccess(
                                AboutData().apply {
                                    this.desc = desc
                                    this.joinedDate = joinedDate
                                    this.viewCount = viewCount
                                    this.platformList = platformList
                                }.convertToJson()
                            )
                        }

                        // Reached when the about tab exists but its
                        // channelAboutFullMetadataRenderer path does not resolve.
                        return failed(CHANNEL_CHANNEL_ABOUT, "content is empty", response)
                    }
                }

                // Reached when no tab url ends with /about, including when every tab lacks a url.
                return failed(CHANNEL_CHANNEL_ABOUT, "content is empty", response)
            }
        }
    }

    override suspend fun parseMore(requestParam: JsonObject, response: JSONObject): JsonObject? {
        // This data has no further pages, so any request for more always fails with "no more".
        return failed(CHANNEL_CHANNEL_ABOUT, "no more", response)
    }

    override suspend fun failed(code: Int, msg: String, response: JSONObject): JsonObject? {
        return AnalyseHelper.parseError(code, msg, response)
    }

    /**
     * Returns null when the title or the final url is empty, while an empty image is kept. The
     * rewrite check is case-sensitive and needs the leading &, so a url whose first query
     * parameter is "q=http..." contains "?q=http", not "&q=http", and is kept unchanged.
     */
    private fun parsePlatform(obj: JSONObject): PlatformData? {
        val name = JsonPathUtils.getString("title.simpleText", obj)
        val image = JsonPathUtils.getString("icon.thumbnails.url", obj)
        var url = JsonPathUtils.getString(
            "navigationEndpoint.commandMetadata.webCommandMetadata.url",
            obj
        )
        // Redirect links carry the real target in the "q" query parameter
        if (url.contains("&q=http")) {
            // getQueryParameter returns the decoded "q" value, or null when "q" is absent, which
            // leaves an empty url that is then rejected below.
            val uri = Uri.parse(url)
            url = uri.getQueryParameter("q") ?: ""
        }
        return if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            null
        } else {
            PlatformData().apply {
                title = name
                this.image = image
                link = url
            }
        }
    }
}
