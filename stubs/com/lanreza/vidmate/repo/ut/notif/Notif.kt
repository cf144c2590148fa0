// Stand-in for the host app's notification model types; only the members the library uses.
package com.lanreza.vidmate.repo.ut.notif

import com.lanreza.vidmate.repo.ut.model.Base
import com.lanreza.vidmate.repo.ut.model.Item

/** The comments under one notification's video. */
interface NotifCom {
    val headerText: String
    val headerThumbnail: String
    val videoId: String
    val commentList: List<Item>
}

interface NotifItem : Base {
    val isRead: Boolean
    val type: String
    val avatar: String
    val sentTime: String
    val videoId: String
    val videoUrl: String
    val recordUrl: String
    val clickTrackingParams: String
    val recordEndpoint: String
    val linkedCommentUrl: String
    val linkedCommentTrackingParams: String
    val linkedCommentId: String
    val optionList: List<NotifItemOption>
    val id: String
    val url: String
    val image: String
    val title: String
    val desc: String
}

interface NotifItemOption {
    val iconType: String
    val title: String
    val optionUrl: String
    val clickTrackingParams: String
    val serializedOptOut: String
    val endpoint: String
}
