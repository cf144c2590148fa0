package com.lanreza.vidmate.dex.ut.analyse.incline

import com.lanreza.vidmate.dex.ut.analyse.FeedReq

/**
 * Browses the trending feed; its tabs then go to InclineLabelReq, which falls back to the same
 * browseId.
 */
class InclineReq : FeedReq("FEtrending", "https://www.youtube.com/feed/trending")
