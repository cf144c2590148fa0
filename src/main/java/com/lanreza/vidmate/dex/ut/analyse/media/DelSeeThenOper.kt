package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.d.g

class DelSeeThenOper: g() {
    /**
     * Each call returns a new analyser, and getRequester a new requester, so operations share no
     * state.
     */
    override fun getParser(): IAnalyser {
        return DelSeeThenAnalyser()
    }

    override fun getOperationType(): g.a {
        return g.a.MUTATION
    }

    override fun getRequester(): IReq {
        return DelSeeThenReq()
    }

}
