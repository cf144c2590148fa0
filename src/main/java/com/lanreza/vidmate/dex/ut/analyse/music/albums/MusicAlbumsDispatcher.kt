/*
 * Maps the "pc" key to a music albums operation; each call returns a new map holding a new
 * operation instance.
 */
package com.lanreza.vidmate.dex.ut.analyse.music.albums

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.analyse.music.albums.pc.PMusicAlbumsOperation
import com.lanreza.vidmate.dex.ut.operation.AbstractDispatcher
import com.lanreza.vidmate.dex.ut.operation.Operation

class MusicAlbumsDispatcher(params: JsonObject): AbstractDispatcher(params) {
    override fun getOperationMap(): Map<String, Operation> {
       return mutableMapOf<String, Operation>(
           "pc" to PMusicAlbumsOperation()
       )
    }
}
