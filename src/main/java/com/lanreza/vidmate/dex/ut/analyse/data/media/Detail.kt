/*
 * Holds the parsed details of one media item as mutable properties, most of them overriding
 * MediaDetail and starting from empty strings, zeros, false or null, and turns them into a Gson
 * JsonObject on demand. Callers fill the properties first and call convertToJson afterwards. That
 * method reads the values at call time, so a later change to a property shows up only in a later
 * call. The one constructor flag, fromNext, decides whether the watch-later pair of actions goes
 * into the output.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.media

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.data.pset.PsetData
import com.lanreza.vidmate.dex.ut.parser.model.ParserInfo
import com.lanreza.vidmate.dex.ut.util.ActionJsonHelper
import com.lanreza.vidmate.repo.ut.model.Base
import com.lanreza.vidmate.repo.ut.model.MediaDetail
import java.util.ArrayList

/**
 * fromNext is fixed at construction and only read in convertToJson, where true leaves out the
 * WATCH_LATER and DELETE actions.
 */
class Detail(private val fromNext: Boolean = false) : MediaDetail {

    override var analyseInfo: ParserInfo? = null
    override var url = ""
    override var id = ""
    override var des = ""
    override var image = ""
    /**
     * Kept as a string, so when never set it is written out as the string "0", not as a number.
     */
    override var startSeconds = "0"

    /**
     * viewCount is serialized as a JSON number and shortViewCount as text; the two are set
     * independently and nothing here derives one from the other.
     */
    override var viewCount = 0L
    override var shortViewCount = ""

    override var likeCount = 0L
    /**
     * Not part of MediaDetail, yet still written to JSON as shortLikeCount.
     */
    var shortLikeCount = ""

    override var reason = ""
    override var qoeUrl: String = ""
    override var atrUrl: String = ""
    override var ptrackingUrl: String = ""

    override var channelId = ""        //频道id
    override var channelUrl = ""   //频道页面链接
    override var channelIcon = ""     //频道头像
    override var channelName = ""       //频道名字
    override var uploadDate = ""
    override var subscriberCount = ""
    override var subscribeUrl = ""
    override var subscribeParam = ""
    override var subscribeClickParams = ""
    override var unsubscribeUrl = ""
    override var unsubscribeParam = ""
    override var unsubscribeClickParams = ""

    /**
     * Starts as an empty list, giving an empty videoItemList array. If set to null the forEach is
     * skipped and the array is still present but empty. Every element must be an Item, because
     * convertToJson casts each one.
     */
    override var videoItemList: List<Base>? = ArrayList()
    override var commentsText: String? = ""

    var commentsCount: String? = ""
    override var playlistInfo: PsetData = PsetData()

    var commentsDisabled = false   //是否禁止评论

    override var isLive: Boolean = false             //是否正在直播
    var isPostLiveDvr: Boolean = false
    var isLiveDvrEnabled: Boolean = false
    /**
     * Null when unset, which Gson writes as a JSON null under liveChunkReadahead.
     */
    var liveChunkReadahead: Int? = null     // 直播片段的预读量
    var isOwnerViewing: Boolean = false     // 频道拥有者正在观看
    override var isUpcoming: Boolean = false

    /**
     * These sign fields default to null; addProperty turns each null into a JSON null, so their
     * keys are present in the output either way.
     */
    override var signSource: String? = null
    override var signSts: String? = null
    override var signFunc: String? = null
    override var signFuncTime: Long? = null
    override var playbackSts: String? = null

    var dashManifestUrl: String = ""
    var hlsManifestUrl: String = ""

    /**
     * Serialized under the key status, while originalStatus keeps its own name.
     */
    override var playabilityStatus: String = ""
    var originalStatus = ""

    override var duration = 0L
    override var title = ""
    override var publishAt: String = ""

    override var isLiked: Boolean = false
    override var isDisliked: Boolean = false
    override var isSubscribed: Boolean = false

    override var originalUrl = ""
    override var videoStatsPlaybackUrl: String = ""
    override var videoStatsWatchtimeUrl: String = ""
    override var setAwesomeUrl: String = ""

    override var isWatchLater: Boolean = false
    override var likeUrl: String = ""
    override var likeParams: String = ""
    override var removeLikeUrl: String = ""
    override var removeLikeParams: String = ""
    override var toggledLikeClickTrackingParams: String = ""
    override var dislikeUrl: String = ""
    override var dislikeParams: String = ""
    override var removeDislikeUrl: String = ""
    override var removeDislikeParams: String = ""
    override var toggledDislikeClickTrackingParams: String = ""
    override var watchLaterUrl: String = ""
    override var watchLaterTrackingParams: String = ""
    override var addToWatchLaterEndPoint: String = ""
    override var removeFromWatchLaterEndPoint: String = ""
    override var dislikeCount: Long = 0L
    var isLiveContent: Boolean = false

    /**
     * Builds a fresh JsonObject on each call: first an actions array from the like, dislike,
     * watch-later and subscribe endpoints, then the converted child items, then the flat
     * properties, with actions appended near the end. Some keys differ from property names: des
     * becomes desc, channelIcon becomes channelImage, playabilityStatus becomes status and reason
     * becomes msg.
     */
    fun convertToJson(): JsonObject {
        val jsonAction = JsonArray()
        // LIKE and REMOVE_LIKE share toggledLikeClickTrackingParams, and the dislike pair below
        // shares toggledDislikeClickTrackingParams, so each pair carries the same tracking value
        // with a different url and endpoint.
        ActionJsonHelper.addAction(
            jsonAction, "LIKE", "url" to likeUrl, "clickTrackingParams" to toggledLikeClickTrackingParams, "endpoint" to likeParams
        )
        ActionJsonHelper.addAction(
            jsonAction, "REMOVE_LIKE", "url" to removeLikeUrl, "clickTrackingParams" to toggledLikeClickTrackingParams, "endpoint" to removeLikeParams
        )
        ActionJsonHelper.addAction(
            jsonAction,
            "DISLIKE",
            "url" to dislikeUrl,
            "clickTrackingParams" to toggledDislikeClickTrackingParams,
            "endpoint" to dislikeParams
        )
        ActionJsonHelper.addAction(
            jsonAction, "REMOVE_DISLIKE", "url" to removeDislikeUrl, "clickTrackingParams" to toggledDislikeClickTrackingParams, "endpoint" to removeDislikeParams
        )
        // With fromNext false both WATCH_LATER and DELETE are added, using the same watchLaterUrl
        // and tracking params and differing only in endpoint. With fromNext true the actions array
        // gets only the like, dislike and subscribe entries.
        if (!fromNext) {
            ActionJsonHelper.addAction(
                jsonAction, "WATCH_LATER", "url" to watchLaterUrl, "clickTrackingParams" to watchLaterTrackingParams, "endpoint" to addToWatchLaterEndPoint
            )
            ActionJsonHelper.addAction(
                jsonAction,
                "DELETE",
                "url" to watchLaterUrl,
                "clickTrackingParams" to watchLaterTrackingParams,
                "endpoint" to removeFromWatchLaterEndPoint
            )
        }
        ActionJsonHelper.addAction(
            jsonAction, "SUBSCRIBE", "url" to subscribeUrl, "clickTrackingParams" to subscribeClickParams, "endpoint" to subscribeParam
        )
        ActionJsonHelper.addAction(
            jsonAction,
            "UNSUBSCRIBE",
            "url" to unsubscribeUrl,
            "clickTrackingParams" to unsubscribeClickParams,
            "endpoint" to unsubscribeParam
        )


        val jsonList = JsonArray()
        videoItemList?.forEach {
            // A non-Item element makes this cast throw ClassCastException, which aborts the whole
            // conversion.
            jsonList.add((it as Item).convertToJson())
        }

        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        jsonObject.addProperty("url", url)
        jsonObject.addProperty("originalUrl", originalUrl)

        jsonObject.addProperty("image", image)
        jsonObject.addProperty("title", title)
        jsonObject.addProperty("duration", duration)
        jsonObject.addProperty("shortViewCount", shortViewCount)
        jsonObject.addProperty("viewCount", viewCount)
        jsonObject.addProperty("publishAt", publishAt)
        jsonObject.addProperty("desc", des)

        jsonObject.addProperty("qoeUrl", qoeUrl)
        jsonObject.addProperty("videoStatsPlaybackUrl", videoStatsPlaybackUrl)
        jsonObject.addProperty("videoStatsWatchtimeUrl", videoStatsWatchtimeUrl)
        jsonObject.addProperty("atrUrl", atrUrl)
        jsonObject.addProperty("setAwesomeUrl", setAwesomeUrl)
        jsonObject.addProperty("ptrackingUrl", ptrackingUrl)
        jsonObject.addProperty("startSeconds", startSeconds)

        jsonObject.addProperty("isLiked", isLiked)
        jsonObject.addProperty("likeCount", likeCount)
        jsonObject.addProperty("shortLikeCount", shortLikeCount)
        jsonObject.addProperty("isDisliked", isDisliked)
        jsonObject.addProperty("dislikeCount", dislikeCount)
        jsonObject.addProperty("isWatchLater",isWatchLater)

        jsonObject.addProperty("channelId", channelId)
        jsonObject.addProperty("channelUrl", channelUrl)
        jsonObject.addProperty("channelImage", channelIcon)
        jsonObject.addProperty("channelName", channelName)
        jsonObject.addProperty("uploadDate", uploadDate)
        jsonObject.addProperty("subscriberCount", subscriberCount)
        jsonObject.addProperty("isSubscribed", isSubscribed)

        jsonObject.addProperty("signSource", signSource)
        jsonObject.addProperty("signSts", signSts)
        jsonObject.addProperty("signFunc", signFunc)
        jsonObject.addProperty("signFuncTime", signFuncTime)
        jsonObject.addProperty("playbackSts", playbackSts)

        // When analyseInfo is null, add stores a JSON null rather than omitting the key; the same
        // holds for subReason below.
        jsonObject.add("analyseInfo", analyseInfo?.convertToJson())
        jsonObject.add("videoItemList", jsonList)
        jsonObject.addProperty("commentsText", commentsText)
        jsonObject.addProperty("commentsDisabled", commentsDisabled)
        jsonObject.addProperty("commentsCount", commentsCount)
        jsonObject.addProperty("isUpcoming", isUpcoming)
        jsonObject.addProperty("isLive", isLive)
        jsonObject.addProperty("isLiveContent", isLiveContent)
        jsonObject.addProperty("isLiveDvrEnabled", isLiveDvrEnabled)
        jsonObject.addProperty("isPostLiveDvr", isPostLiveDvr)
        jsonObject.addProperty("liveChunkReadahead", liveChunkReadahead)
        jsonObject.addProperty("isOwnerViewing", isOwnerViewing)
        // playlistInfo is non-null and starts as an empty PsetData, so no null check is needed
        // before nesting its JSON.
        jsonObject.add("playlistInfo", playlistInfo.convertToJson())

        jsonObject.add("actions", jsonAction)
        jsonObject.addProperty("status", playabilityStatus)
        jsonObject.addProperty("originalStatus", originalStatus)
        // The failure text lives in reason but is exported as msg, next to subReason read from
        // analyseInfo.
        jsonObject.addProperty("msg", reason)
        jsonObject.addProperty("subReason", analyseInfo?.subReason)


        return jsonObject
    }
}
