package com.lanreza.vidmate.dex.ut.analyse.past_records

import com.lanreza.vidmate.dex.ut.analyse.FeedReq

/**
 * The watch-history feed (browseId FEhistory). A more request sends the continuation from
 * nextPage (BaseReq) instead of the browseId.
 */
class RecordsListReq : FeedReq("FEhistory", "https://www.youtube.com/feed/history")
