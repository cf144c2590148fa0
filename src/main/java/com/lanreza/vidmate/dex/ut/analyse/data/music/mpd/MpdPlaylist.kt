package com.lanreza.vidmate.dex.ut.analyse.data.music.mpd

/** A page of a music playlist's secondary shelf: the same model as [PL]. */
typealias MpdPlaylist = PL
