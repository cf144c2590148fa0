package com.lanreza.vidmate.dex.ut.analyse.havefuns.enjoy

import com.lanreza.vidmate.dex.ut.analyse.FeedReq

/**
 * The liked-videos playlist (LL), browsed as VLLL like the watch-later list (VLWL). A more request
 * gets its continuation from nextPage (BaseReq).
 */
internal class EnjoySuppReq : FeedReq("VLLL", "https://www.youtube.com/playlist?list=LL")
