/*
 * Turns a short video's watch response into the flat Gson fields a caller reads. getDescriptionObj
 * picks the structured description out of the org.json response, and parseContents then fills
 * videoDetail from the reel overlay and that description. Like, subscribe and unsubscribe
 * endpoints are collected as actions into one JsonArray, which is attached to videoDetail under
 * "actions" only at the very end. Comment-loading continuation data is written into the caller's
 * commentsParam, and sort options are appended to commentSortParam, so the caller owns and reads
 * back all three output objects. The title is parsed before the description so it can stand in for
 * an empty description body.
 */
package com.lanreza.vidmate.dex.ut.analyse.parse.shorts

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.BaseAnalyser
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.dex.ut.util.JsonPathUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.Logger
import org.json.JSONArray
import org.json.JSONObject

class ShortsDetailInfoParse {

    companion object {

        /**
         * Scans every engagement panel and returns the structuredDescriptionContentRenderer found
         * at the nested path, or null when no panel has one.
         */
        fun getDescriptionObj(response: JSONObject): JSONObject? {
            var descriptionObj: JSONObject? = null
            // getJSONArray throws a JSONException when "engagementPanels" is absent, so a response
            // without panels fails here rather than returning null.
            val engagementPanels = response.getJSONArray("engagementPanels")
            if (JsonUtils.isNotEmpty(engagementPanels)) {
                for (i in 0 until engagementPanels.length()) {
                    val panelObj = engagementPanels.getJSONObject(i)
                    // A miss keeps the previous value, so when several panels match, the last
                    // matching panel wins; e.g. panels [A(desc), B(none), C(desc)] return C's
                    // renderer.
                    descriptionObj = JsonPathUtils.getObject(
                        "engagementPanelSectionListRenderer.content.structuredDescriptionContentRenderer",
                        panelObj as Any
                    ) ?: descriptionObj
                }
            }
            return descriptionObj
        }

    }

    /**
     * Fills its three Gson arguments in place and returns nothing; missing sections simply leave
     * their keys unset.
     */
    fun parseContents(
        videoDetail: JsonObject,
        requestParam: JsonObject,
        commentsParam: JsonObject,
        commentSortParam: JsonArray,
        overlayObject: JSONObject,
        descriptionObj: JSONObject
    ) {
        // Actions accumulate in call order: LIKE/DISLIKE/INDIFFERENT first, then SUBSCRIBE and
        // UNSUBSCRIBE.
        val actionParams = JsonArray()

        // 解析点赞信息
        parseLikeButton(actionParams, videoDetail, overlayObject)

        // These default to empty strings so publishAt and shortViewCount are always written, even
        // when the description has no header item.
        var viewCountVal = ""
        var publishDateVal = ""
        // Holds the parsed title; it is reused below as the fallback description, so this block
        // must run before the description loop.
        var desc = ""

        val watchNextTitle = "reelPlayerHeaderSupportedRenderers.reelPlayerHeaderRenderer"
        // 解析标题、用户信息
        JsonPathUtils.getObject(watchNextTitle, overlayObject)?.let { titleObj ->
            desc = BaseAnalyser.parseRuns(JsonPathUtils.getArray("reelTitleText.runs", titleObj))
            videoDetail.addProperty("title", desc)

            videoDetail.addProperty(
                "channelImage",
                BaseAnalyser.parseBiggerThumbnail(
                    JsonPathUtils.getArray(
                        "channelThumbnail.thumbnails",
                        titleObj
                    )
                )
            )
            videoDetail.addProperty(
                "channelName",
                BaseAnalyser.parseRuns(
                    JsonPathUtils.getArray(
                        "channelTitleText.runs",
                        titleObj
                    )
                )
            )
            videoDetail.addProperty(
                "channelId",
                JsonPathUtils.getString(
                    "channelNavigationEndpoint.browseEndpoint.browseId",
                    titleObj
                )
            )
            val dirChannelUrl = JsonPathUtils.getString(
                "channelNavigationEndpoint.commandMetadata.webCommandMetadata.url",
                titleObj
            )
            videoDetail.addProperty(
                "channelUrl",
                if (dirChannelUrl.startsWith("http")) dirChannelUrl else "https://www.youtube.com" + dirChannelUrl
            )

        }

        // 解析订阅信息
        JsonPathUtils.getObject(
            "subscribeButtonRenderer.subscribeButtonRenderer",
            overlayObject
        )?.let {

            // optBoolean yields false when the key is missing, so an absent flag reads as not
            // subscribed and not enabled.
            videoDetail.addProperty("isSubscribed", it.optBoolean("subscribed"))
            videoDetail.addProperty("subscribeEnable", it.optBoolean("enabled"))
            //订阅参数
            ActionJsonHelper.addAction(
                actionParams, "SUBSCRIBE", "url" to JsonPathUtils.getString(
                    "onSubscribeEndpoints.commandMetadata.webCommandMetadata.apiUrl",
                    it
                ), "clickTrackingParams" to JsonPathUtils.getString(
                    "onSubscribeEndpoints.clickTrackingParams",
                    it
                ), "endpoint" to JsonPathUtils.getString(
                    "onSubscribeEndpoints.subscribeEndpoint",
                    it
                )
            )
            //取消订阅参数
            val unUrl = "onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction" +
                    ".popup.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint"
            // UNSUBSCRIBE is only added when the confirm-dialog service endpoint exists; otherwise
            // only SUBSCRIBE appears.
            JsonPathUtils.getObject(unUrl, it)?.let { obj ->
                ActionJsonHelper.addAction(
                    actionParams, "UNSUBSCRIBE", "url" to JsonPathUtils.getString(
                        "commandMetadata.webCommandMetadata.apiUrl",
                        obj
                    ), "clickTrackingParams" to obj.optString("clickTrackingParams"),
                    "endpoint" to JsonUtils.toJsonString(obj.optJSONObject("unsubscribeEndpoint"))
                )
            }
        }

        // 解析评论信息
        JsonPathUtils.getObject(
            "viewCommentsButton.buttonRenderer",
            overlayObject
        )?.let { viewCommentsButton ->
            val commentsDisable =
                JsonUtils.getBoolean(viewCommentsButton, "isDisabled").takeIf { it }
            // takeIf { it } leaves commentsDisable non-null only when isDisabled is true, so a
            // false flag takes the enabled branch below.
            if (commentsDisable != null) {
                Logger.from("PShortsItemWatchParser").log("comments isDisabled, isRestrict: ${RequestParamHelper.describe(requestParam)}")
                videoDetail.addProperty(
                    "commentsText",
                    JsonPathUtils.getString("text.simpleText", viewCommentsButton)
                )
                // Always written as true here; when comments are enabled this key is never set.
                videoDetail.addProperty("commentsDisabled", commentsDisable)
            } else {
                val pageUrl = "command.showReelsCommentsOverlayCommand" +
                        ".engagementPanel.engagementPanelSectionListRenderer"
                // When comments are enabled, the continuation endpoint inside this panel is what a
                // later comment-list request needs.
                val engagementObj = JsonPathUtils.getObject(pageUrl, viewCommentsButton)
                engagementObj?.let { obj ->
                    val endpointObj = JsonPathUtils.getObject(
                        "content.sectionListRenderer.contents.itemSectionRenderer.contents" +
                                ".continuationItemRenderer.continuationEndpoint", obj
                    )
                    endpointObj?.let {
                        // Fills commentsParam with clickTrackingParams, the API url and the
                        // continuation token as "endpoint"; the elvis below logs only when the
                        // endpoint object is missing.
                        commentsParam.addProperty(
                            "clickTrackingParams",
                            it.optString("clickTrackingParams")
                        )
                        commentsParam.addProperty(
                            "url", JsonPathUtils.getString(
                                "commandMetadata.webCommandMetadata.apiUrl",
                                it
                            )
                        )
                        commentsParam.addProperty(
                            "endpoint", JsonPathUtils.getString(
                                "continuationCommand.token",
                                it
                            )
                        )
                    } ?: Logger.from("PShortsItemWatchParser").log("parse error: comment params is empty")

                    // The panel header supplies the comment count text and the sort menu; without
                    // it neither is set.
                    JsonPathUtils.getObject(
                        "header.engagementPanelTitleHeaderRenderer", obj
                    )
                        ?.let { titleHeaderObj ->
                            videoDetail.addProperty(
                                "commentsCount",
                                BaseAnalyser.parseRuns(
                                    JsonPathUtils.getArray(
                                        "contextualInfo.runs",
                                        titleHeaderObj
                                    )
                                )
                            )
                            JsonPathUtils.getArray(
                                "menu.sortFilterSubMenuRenderer.subMenuItems",
                                titleHeaderObj
                            )?.let { subMenuItems ->
                                parseCommentSortParams(subMenuItems, commentSortParam)
                            }
                        }
                }

            }
        }

        // descriptionObj
        val descArray = JsonPathUtils.getArray("items", descriptionObj as Any)
        // The !! is reached only when JsonUtils.getLength(descArray) is positive, so a missing
        // items array skips the loop.
        for (i in 0 until JsonUtils.getLength(descArray)) {
            val jsonObj = descArray!!.getJSONObject(i)
            // If several header items appear, the last one's views and publish date are the values
            // kept.
            if (jsonObj.has("videoDescriptionHeaderRenderer")) {
                viewCountVal =
                    JsonPathUtils.getString("videoDescriptionHeaderRenderer.views.simpleText", jsonObj)
                publishDateVal =
                    JsonPathUtils.getString("videoDescriptionHeaderRenderer.publishDate.simpleText", jsonObj)
            } else if (jsonObj.has("expandableVideoDescriptionBodyRenderer")) {
                // an empty description falls back to the title
                val description = parseDescription(
                    JsonPathUtils.getArray("expandableVideoDescriptionBodyRenderer.descriptionBodyText.runs", jsonObj)
                ).takeUnless { it.isEmpty() } ?: TextUtils.htmlEncode(desc)
                // The fallback title is HTML-encoded to match the encoded output of
                // parseDescription.
                videoDetail.addProperty("desc", description)
            }
        }

        // Written after the loop so the values come from the description header, or stay empty
        // strings.
        videoDetail.addProperty("publishAt", publishDateVal)
        videoDetail.addProperty("shortViewCount", viewCountVal)
        // Attached last, after every action has been appended.
        videoDetail.add("actions", actionParams)

    }

    /**
     * 解析点赞行为
     */
    private fun parseLikeButton(actionParams: JsonArray, result: JsonObject, watchNextObj: JSONObject) {
        // Reads like state, counts, video id and like endpoints from the like button renderer;
        // nothing is written when the renderer is missing.
        JsonPathUtils.getObject("likeButton.likeButtonRenderer", watchNextObj)?.let { likeObj ->
            likeObj.optString("likeStatus")?.let { status ->
                when (status) {
                    "LIKE" -> {
                        // optString never returns null, so this block always runs; a missing or
                        // unrecognised status matches no branch and leaves isLiked and isDisliked
                        // unset.
                        result.addProperty("isLiked", true)
                        result.addProperty("isDisliked", false)
                    }

                    "DISLIKE" -> {
                        result.addProperty("isLiked", false)
                        result.addProperty("isDisliked", true)
                    }

                    "INDIFFERENT" -> {
                        result.addProperty("isLiked", false)
                        result.addProperty("isDisliked", false)
                    }
                }
            }
            // The renderer's trackingParams is shared as clickTrackingParams by every like-related
            // action.
            val clickTrackingParam = likeObj.optString("trackingParams")
            val shortVideoId = JsonUtils.getString(
                likeObj.optJSONObject("target"),
                "videoId"
            )
            result.addProperty(
                "videoId", shortVideoId
            )
            // Built from whatever videoId was read; e.g. videoId "abc" gives the shorts path
            // ending in "/shorts/abc".
            result.addProperty(
                "url", "https://www.youtube.com/shorts/${shortVideoId}"
            )
            // optLong gives 0 when likeCount is absent or not numeric.
            result.addProperty(
                "likeCount", likeObj.optLong("likeCount")
            )
            result.addProperty(
                "likeCountWithLikeText",
                JsonPathUtils.getString("likeCountWithLikeText.accessibility.accessibilityData.label", likeObj)
            )
            result.addProperty(
                "shortLikeCount",
                JsonPathUtils.getString("likeCountText.simpleText", likeObj)
            )
            // Each endpoint becomes one action named after its likeEndpoint status; non-object
            // entries and other statuses are skipped.
            likeObj.optJSONArray("serviceEndpoints")?.let { endpointList ->
                for (i in 0 until endpointList.length()) {
                    val endpointObj = endpointList.optJSONObject(i) ?: continue
                    val apiUrl =
                        JsonUtils.getString(endpointObj.optJSONObject("commandMetadata")?.optJSONObject("webCommandMetadata"), "apiUrl")
                    val endpoint =
                        JsonUtils.toJsonString(endpointObj.optJSONObject("likeEndpoint"))
                    when (JsonUtils.getString(endpointObj.optJSONObject("likeEndpoint"), "status")) {
                        "LIKE" -> {
                            //点赞参数
                            ActionJsonHelper.addAction(
                                actionParams, "LIKE",
                                "url" to apiUrl,
                                "clickTrackingParams" to clickTrackingParam,
                                "endpoint" to endpoint
                            )
                        }

                        "DISLIKE" -> {
                            //点踩参数
                            ActionJsonHelper.addAction(
                                actionParams, "DISLIKE",
                                "url" to apiUrl,
                                "clickTrackingParams" to clickTrackingParam,
                                "endpoint" to endpoint
                            )
                        }

                        "INDIFFERENT" -> {
                            //取消点赞或点踩参数
                            ActionJsonHelper.addAction(
                                actionParams, "INDIFFERENT",
                                "url" to apiUrl,
                                "clickTrackingParams" to clickTrackingParam,
                                "endpoint" to endpoint
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins description runs into HTML, returning "" for a null or empty array.
     */
    private fun parseDescription(descArray: JSONArray?): String {
        if (JsonUtils.isNullOrEmpty(descArray)) return ""
        val sb = StringBuilder()
        for (i in 0 until descArray!!.length()) {
            val run = descArray.getJSONObject(i)
            // Text is HTML-encoded before any tags are added, so the generated anchor markup is
            // the only raw HTML.
            val text = TextUtils.htmlEncode(JsonUtils.getString(run, "text") ?: "")
            if (run.has("navigationEndpoint")) {
                val navi = run.getJSONObject("navigationEndpoint")
                val url = BaseAnalyser.getUrlFromNavigationEndpoint(navi)
                // A run with an endpoint but no resolvable url is emitted as plain encoded text,
                // without a link.
                if (!TextUtils.isEmpty(url)) {
                    sb.append("<a href=\"").append(TextUtils.htmlEncode(url)).append("\">")
                        .append(text).append("</a>")
                } else {
                    sb.append(text)
                }
            } else {
                sb.append(text)
            }
        }
        // Replacement runs after escaping, so the inserted tags are not encoded. Newlines become
        // <br>, and each pair of spaces becomes " &nbsp;" so spacing survives HTML whitespace
        // collapsing, e.g. "a    b" (four spaces) becomes "a &nbsp; &nbsp;b".
        return sb.toString()
            .replace("\\n".toRegex(), "<br>")
            .replace(" {2}".toRegex(), " " + "&nbsp;")
    }

    /**
     * Appends one entry per object in subMenuItems to commentSortParams without clearing it;
     * non-object entries are skipped.
     */
    private fun parseCommentSortParams(subMenuItems: JSONArray, commentSortParams: JsonArray) {
        for (i in 0 until subMenuItems.length()) {
            val jsonObj = subMenuItems.optJSONObject(i) ?: continue
            val item = JsonObject()
            val title = JsonUtils.getString(jsonObj, "title")
            item.addProperty("title", title)
            val sortParams = JsonObject()
            sortParams.addProperty(
                "clickTrackingParams",
                JsonPathUtils.getString("serviceEndpoint.clickTrackingParams", jsonObj)
            )
            // Each option keeps the same three keys as commentsParam: clickTrackingParams, url and
            // the continuation token as endpoint.
            sortParams.addProperty(
                "url",
                JsonPathUtils.getString(
                    "serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                    jsonObj
                )
            )
            sortParams.addProperty(
                "endpoint",
                JsonPathUtils.getString("serviceEndpoint.continuationCommand.token", jsonObj)
            )
            // params is stored as a serialized JSON string, not a nested object, so readers must
            // parse it again.
            item.addProperty(
                "params",
                JsonUtils.toJsonString(sortParams)
            )
            commentSortParams.add(item)
        }
    }

}
