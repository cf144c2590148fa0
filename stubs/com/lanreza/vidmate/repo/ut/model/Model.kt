// Stand-in for the host app's model types; only the members the library uses.
// Members are read-only here: the library's models override them with `var`s, some of a subtype.
package com.lanreza.vidmate.repo.ut.model

import com.lanreza.vidmate.repo.ut.parse.ParseResult

interface Resp<T> {
    val code: Int
    val msg: String?
    val data: T?
}

/** Anything the host lists; [contentType] tells the kinds apart ("videoItem", "playlistItem" ...). */
interface Base {
    val contentType: String
}

interface MediaItem : Base

interface MediaItemOption {
    val type: String
    val url: String
    val trackingParams: String
    val endPoint: String
}

/** What the host hands to UtParser.getVideoInfo. */
interface Detail

interface MediaDetail : Detail {
    val analyseInfo: ParseResult?
    val url: String
    val id: String
    val des: String
    val image: String
    val startSeconds: String
    val viewCount: Long
    val shortViewCount: String
    val likeCount: Long
    val reason: String
    val qoeUrl: String
    val atrUrl: String
    val ptrackingUrl: String
    val channelId: String
    val channelUrl: String
    val channelIcon: String
    val channelName: String
    val uploadDate: String
    val subscriberCount: String
    val subscribeUrl: String
    val subscribeParam: String
    val subscribeClickParams: String
    val unsubscribeUrl: String
    val unsubscribeParam: String
    val unsubscribeClickParams: String
    val videoItemList: List<Base>?
    val commentsText: String?
    val playlistInfo: PlInfo
    val isLive: Boolean
    val isUpcoming: Boolean
    val signSource: String?
    val signSts: String?
    val signFunc: String?
    val signFuncTime: Long?
    val playbackSts: String?
    val playabilityStatus: String
    val duration: Long
    val title: String
    val publishAt: String
    val isLiked: Boolean
    val isDisliked: Boolean
    val isSubscribed: Boolean
    val originalUrl: String
    val videoStatsPlaybackUrl: String
    val videoStatsWatchtimeUrl: String
    val setAwesomeUrl: String
    val isWatchLater: Boolean
    val likeUrl: String
    val likeParams: String
    val removeLikeUrl: String
    val removeLikeParams: String
    val toggledLikeClickTrackingParams: String
    val dislikeUrl: String
    val dislikeParams: String
    val removeDislikeUrl: String
    val removeDislikeParams: String
    val toggledDislikeClickTrackingParams: String
    val watchLaterUrl: String
    val watchLaterTrackingParams: String
    val addToWatchLaterEndPoint: String
    val removeFromWatchLaterEndPoint: String
    val dislikeCount: Long
}

interface PlItem : Base {
    val id: String
    val url: String
    val image: String
    val title: String
    val desc: String
    val channelId: String
    val channelUrl: String
    val channelImage: String
    val channelName: String
    val browserId: String
    val videoCount: String
    val actions: List<Any>
}

interface PlInfo : Base {
    val id: String
    val url: String
    val image: String
    val title: String
    val desc: String
    val channelId: String
    val channelUrl: String
    val channelImage: String
    val channelName: String
    val hasMoreVideo: Boolean
    val browserId: String
    val videoCount: String
    val privacySelected: String
    val isLike: Boolean
    val likeUrl: String
    val likeEndpoint: String
    val likeTrackingParams: String
    val removeLikeUrl: String
    val removeLikeEndpoint: String
    val removeLikeTrackingParams: String
    val viewCount: String
    val reason: String
    val lastUpdateTime: String
    val videoList: List<MediaItem>
}

interface PlOpt {
    val createTrackingParams: String
    val optionItemList: List<PlOptItem>
}

interface PlOptItem {
    val isPrivacy: Boolean
    val isContains: Boolean
    val id: String
    val title: String
    val addServiceEndpoint: IServiceEndpoint
    val removeServiceEndpoint: IServiceEndpoint

    interface IServiceEndpoint {
        val trackingParams: String
        val url: String
        val endpoint: String
    }
}

interface ChannelItem : Base

interface Channel : Base {
    val url: String
    val image: String
    val title: String
    val desc: String
}

/** A comment. */
interface Item : Base {
    val videoUrl: String
    val channelId: String
    val channelUrl: String
    val channelImage: String
    val channelName: String
    val publishAt: String
    val isMyComment: Boolean
    val likeAction: Action
    val dislikeAction: Action
    val isLiked: Boolean
    val likeCount: String
    val replyCount: String
    val replyUrl: String
    val replyTrackingParams: String
    val replyReplyParams: String
    val updateUrl: String
    val updateTrackingParams: String
    val updateParams: String
    val deleteUrl: String
    val deleteTrackingParams: String
    val deleteParams: String
    val replyComments: List<Item>
    val id: String
    val url: String
    val image: String
    val title: String
    val desc: String
    val commentMsgList: List<Msg>
}

/** A like/dislike toggle of a comment. */
interface Action {
    val isToggled: Boolean
    val defaultUrl: String
    val defaultAction: String
    val defaultTrackingParams: String
    val defaultVoteStatus: String
    val toggledUrl: String
    val toggledAction: String
    val toggledTrackingParams: String
    val toggledVoteStatus: String
}

/** One run of a comment's text. */
interface Msg {
    val text: String
    val channelId: String
    val channelUrl: String
}

interface Comments {
    val hasMoreComments: Boolean
    val commentCount: String
    val commentList: List<Item>
    val sortTypeList: List<ISortType>
    val replyUrl: String
    val replyParams: String
    val replyTrackingParams: String
    val hasChannel: Boolean

    interface ISortType {
        val title: String
        val continuation: String
        val clickTrackingParams: String
    }
}

interface History {
    val itemList: List<HistoryVideoItem>
    val outlinedOption: HistoryOption?
    val clearOption: HistoryOption?
}

interface HistoryOption {
    val type: String
    val url: String
    val trackingParams: String
    val feedbackToken: String
}

interface HistoryVideoItem {
    val historyOption: HistoryOption
}

interface Lib {
    val watchLaterTotalCount: String
    val likeTotalCount: String
    val historyList: List<HistoryVideoItem>
    val watchLaterList: List<MediaItem>
    val playlistList: List<PlItem>
    val likeList: List<MediaItem>
}

interface User {
    val name: String
    val email: String
    val photo: String
    val pageId: String
    val hasChannel: Boolean
    val creationToken: String
    val creationSource: String
    val creationClickTrackingParams: String
    val createToken: String
    val url: String
    val createClickTrackingParams: String
}

interface Trending {
    val tabList: List<TrendingTab>
    val itemList: List<Base>
}

interface TrendingTab {
    val image: String
    val title: String
    val endPoint: String
    val clickTrackingParams: String
    val url: String
}

/** The subscriptions page. */
interface SubScrList {
    val videoList: List<MediaItem>
    val channelList: List<Base>
}
