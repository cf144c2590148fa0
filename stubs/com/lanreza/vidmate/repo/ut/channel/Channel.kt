// Stand-in for the host app's channel-page model types; only the members the library uses.
package com.lanreza.vidmate.repo.ut.channel

interface ChannelTab {
    val title: String
    val tabType: String
    val isSelected: Boolean
    val url: String
    val channelId: String
    val channelUrl: String
    val apiUrl: String
    val params: String
    val clickTrackingParams: String
}

interface ChannelSort

interface ChannelShelf
