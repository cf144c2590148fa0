/*
 * Builds the POST request for the liked-albums library page. The first page uses the base URL and
 * sets browseId in the root map. A later page appends the stored continuation token and tracking
 * params to the URL as query fields.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.library.liked_albums.pc

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class PMusicLikedAlbumsRequest : AbsReq(), IReq {

  override suspend fun createRequest(requestParam: JsonObject): Ask {
    return Ask(
      if (RequestParamHelper.isMoreRequest(requestParam)) {
        // Next page: pass the continuation token and tracking params in the query
        val continuation = RequestParamHelper.getContinuationParams(requestParam)
          ?.let { JsonUtils.getString(it, "continuation") } ?: ""
        val clickTrackingParams = RequestParamHelper.getContinuationParams(requestParam)
          ?.let { JsonUtils.getString(it, "clickTrackingParams") } ?: ""
        // Each value falls back to an empty string when absent and is inserted as-is; the one
        // token fills both ctoken and continuation.
        musicPostRequestUrl + "&ctoken=$continuation&continuation=$continuation&itct=$clickTrackingParams&type=next"
      } else {
        musicPostRequestUrl
      }, AskMethod.POST
    )
  }

  override suspend fun createExtraParam(requestParam: JsonObject) {
    // originalUrl is set on every request, first page or not.
    musicPayload.put("originalUrl", "https://music.youtube.com/library/albums")
    // browseId is written only for the first page, while next pages carry just the token in the
    // URL.
    if (!RequestParamHelper.isMoreRequest(requestParam)) {
      musicRootMap.put("browseId", "FEmusic_liked_albums")
    }
  }
}
