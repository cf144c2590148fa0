/*
 * Supplies the dispatcher base class with a one-entry operation map that pairs the key "pc" with a
 * new PMusicLikedAlbumsOperation each time the map is requested.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.library.liked_albums

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.music.library.liked_albums.pc.PMusicLikedAlbumsOperation
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MusicLikedAlbumsDispatcher(params: JsonObject) : AbstractDispatcher(params) {


  override fun getOperationMap(): Map<String, Operation> {
    return mutableMapOf(
      "pc" to PMusicLikedAlbumsOperation(),
    )
  }
}
