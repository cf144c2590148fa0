/*
 * Holds one parsed playlist's header, channel, like and delete data plus its videos, and turns
 * them into a Gson JsonObject. Parsers fill the mutable properties, which start empty or false,
 * and then call convertToJson. That method sends the action fields through ActionJsonHelper into
 * an actions array, copies the plain fields as properties and lets each video item serialize
 * itself into videoList.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.pset

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.media.Item
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.repo.ut.model.PlInfo

class PsetData : PlInfo {
    override var id = ""
    override var url = ""
    override var image = ""

    override var title = ""
    override var desc = ""
    /**
     * Fixed tag written to the JSON so readers can tell this header apart from entries tagged
     * playlistItem.
     */
    override var contentType = "playlistInfo"   //区分item

    // channel相关信息
    override var channelId = ""
    override var channelUrl = ""
    override var channelImage = ""
    override var channelName = ""

    // 更多video相关
    override var hasMoreVideo = false

    // 一些额外的参数信息
    override var browserId = ""
    /**
     * Kept as a string, not a number, and copied into the JSON unchanged.
     */
    override var videoCount = ""
    override var privacySelected = ""

    //喜欢相关参数信息
    override var isLike = false
    override var likeUrl = ""
    override var likeEndpoint = ""
    override var likeTrackingParams = ""

    override var removeLikeUrl = ""
    override var removeLikeEndpoint = ""
    override var removeLikeTrackingParams = ""

    //删除相关参数
    var deleteUrl = ""
    var deleteEndpoint = ""
    var deleteTrackingParams = ""

    override var viewCount = ""
    override var reason = ""

    //时间戳
    override var lastUpdateTime = ""

    override var videoList: MutableList<Item> = mutableListOf()

    fun convertToJson(): JsonObject {
        // LIKE and REMOVE_LIKE are always passed to ActionJsonHelper, in that order, before the
        // optional DELETE.
        val actions = JsonArray()
        // like
        ActionJsonHelper.addAction(
            actions,
            "LIKE",
            "url" to likeUrl,
            "endpoint" to likeEndpoint,
            "clickTrackingParams" to likeTrackingParams
        )
        ActionJsonHelper.addAction(
            actions,
            "REMOVE_LIKE",
            "url" to removeLikeUrl,
            "endpoint" to removeLikeEndpoint,
            "clickTrackingParams" to removeLikeTrackingParams
        )

        // Example: if deleteUrl and deleteEndpoint are set but deleteTrackingParams is empty,
        // DELETE is skipped and only the two like calls add to the array.
        if (deleteUrl.isNotEmpty() && deleteEndpoint.isNotEmpty() && deleteTrackingParams.isNotEmpty()) {
            ActionJsonHelper.addAction(
                actions,
                "DELETE",
                "url" to deleteUrl,
                "endpoint" to deleteEndpoint,
                "clickTrackingParams" to deleteTrackingParams
            )
        }

        val obj = JsonObject().apply {
            addProperty("id", id)
            addProperty("url", url)
            addProperty("image", image)
            addProperty("title", title)
            addProperty("desc", desc)
            addProperty("contentType", contentType)

            addProperty("channelName", channelName)
            addProperty("videoCount", videoCount)

            addProperty("privacySelected", privacySelected)
            // The JSON key is isLiked while the property is isLike, so readers of the output must
            // use isLiked.
            addProperty("isLiked", isLike)
            addProperty("reason", reason)

            //channel相关信息
            addProperty("channelId", channelId)
            addProperty("channelUrl", channelUrl)
            addProperty("channelImage", channelImage)
            addProperty("channelName", channelName)

            addProperty("viewCount", viewCount)
            addProperty("lastUpdateTime", lastUpdateTime)

            // Each video is serialized by its own convertToJson, in list order. An empty list
            // still gives an empty array, not a missing key.
            val videoArray = JsonArray()
            videoList.forEach {
                videoArray.add(it.convertToJson())
            }
            add("videoList", videoArray)

            // Added last, after the array has received every action built above.
            add("actions", actions)
        }
        return obj
    }
}
