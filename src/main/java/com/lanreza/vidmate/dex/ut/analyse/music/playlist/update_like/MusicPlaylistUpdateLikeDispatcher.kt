/*
 * Registers MusicPlaylistUpdateLikeOperation under the key "pc" for AbstractDispatcher, which
 * receives the raw params. A new map and a new operation are created on every getOperationMap
 * call.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.playlist.update_like

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.music.playlist.update_like.pc.MusicPlaylistUpdateLikeOperation
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MusicPlaylistUpdateLikeDispatcher(params: JsonObject) : AbstractDispatcher(params) {

    override fun getOperationMap(): MutableMap<String, Operation> {
        return mutableMapOf<String, Operation>().apply {
            this["pc"] = MusicPlaylistUpdateLikeOperation()
        }
    }
}
