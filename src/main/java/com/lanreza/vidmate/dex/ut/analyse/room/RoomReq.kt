package com.lanreza.vidmate.dex.ut.analyse.room

import com.lanreza.vidmate.dex.ut.analyse.FeedReq

/**
 * Browses the signed-in user's library feed (history, playlists, liked and watch-later shelves).
 */
internal class RoomReq : FeedReq("FElibrary", "https://www.youtube.com/feed/library")
