/*
 * Marks the liked-albums operation as a query and hands out a fresh PMusicLikedAlbumsRequest to
 * build the call and a fresh PMusicLikedAlbumsParser to read its response.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.library.liked_albums.pc

import com.lanreza.vidmate.dex.ut.ask.IAnalyser
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest
import com.lanreza.vidmate.dex.ut.operation.ServiceRequest.OperationType

class PMusicLikedAlbumsOperation : ServiceRequest() {
  override fun getOperationType(): OperationType
    = OperationType.QUERY

  override fun getParser(): IAnalyser
    = PMusicLikedAlbumsParser()

  override fun getRequester(): IReq
    = PMusicLikedAlbumsRequest()
}
