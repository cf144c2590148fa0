package com.lanreza.vidmate.dex.ut.parser.model

/** What a video's embed page tells: the url of its player's base.js and the player's sts. */
data class EmInfo(val jsUrl: String, val sts: String)
