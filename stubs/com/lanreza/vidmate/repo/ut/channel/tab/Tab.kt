// Stand-in for the host app's channel-tab model types; only the members the library uses.
package com.lanreza.vidmate.repo.ut.channel.tab

import com.lanreza.vidmate.repo.ut.channel.ChannelSort

interface ChannelHome

interface ChannelVideo {
    val sort: ChannelSort
}

interface ChannelChannel {
    val sort: ChannelSort
}

interface Playlist {
    val sort: ChannelSort
}

interface ChannelAbout

interface ChannelPlatform
