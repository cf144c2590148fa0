/*
 * Joins MusicPlaylistUpdateLikeRequest and MusicPlaylistUpdateLikeParser into one operation marked
 * MUTATION, unlike the QUERY listing operations, since it sends a like or a remove-like call.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.playlist.update_like.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest

class MusicPlaylistUpdateLikeOperation : ServiceRequest() {

    override fun getRequester(): IReq = MusicPlaylistUpdateLikeRequest()

    override fun getParser(): IAnalyser = MusicPlaylistUpdateLikeParser()

    override fun getOperationType() = OperationType.MUTATION
}
