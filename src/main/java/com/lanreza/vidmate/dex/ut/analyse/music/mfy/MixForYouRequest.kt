/*
 * Builds a POST to the base music URL for the mix-for-you browse id, with no page token. On every
 * call createExtraParam sets the browseId in the root map and copies clickTrackingParams from the
 * request params into the payload.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.mfy

import android.util.Log
import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.ask.AbsReq
import com.lanreza.vidmate.dex.ut.ask.IReq
import com.lanreza.vidmate.dex.ut.request.RequestParamHelper
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskMethod

class MixForYouRequest : AbsReq(), IReq {

  override suspend fun createExtraParam(requestParam: JsonObject) {
    musicRootMap.put("browseId", "FEmusic_mixed_for_you")
    (RequestParamHelper.getRequestParams(requestParam)).let {
      // clickTrackingParams is copied from the request params into the music payload.
      JsonUtils.getString(it, "clickTrackingParams").let { clickTrackingParam ->
        musicPayload.put("clickTrackingParams", clickTrackingParam)
        Log.i("kotlon","MixForYouRequest clickTrackingParams:$clickTrackingParam")
      }
    }
  }

  override suspend fun createRequest(requestParam: JsonObject): Ask {
    // The URL is the same for every call, since this request has no continuation form.
    return Ask(musicPostRequestUrl, AskMethod.POST)
  }
}
