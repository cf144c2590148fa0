package com.lanreza.vidmate.dex.ut.analyse.parse.history.list_new.pc

import com.lanreza.vidmate.dex.ut.analyse.past_records.RecordsListReq
import com.lanreza.vidmate.dex.ut.ask.IReq

/**
 * The watch-history feed, asked as history.list asks it (RecordsListReq): a browse of FEhistory, or
 * on a more request the continuation from nextPage.
 */
class PHistoryListNewRequest : IReq by RecordsListReq()
