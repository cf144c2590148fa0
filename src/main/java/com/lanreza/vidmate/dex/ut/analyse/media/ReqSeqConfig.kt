/*
 * Supplies the order of request kinds, given as the pbj, np and html codes. It reads the "seq"
 * array of the dex_request/native_analyse remote config entry.
 */
package com.lanreza.vidmate.dex.ut.analyse.media

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.config.ConfigSource
import com.lanreza.vidmate.dex.ut.util.JsonTypeUtils
import com.lanreza.vidmate.dex.ut.util.JsonUtils

class ReqSeqConfig {

    companion object {
        private const val FUNCTION: String = "native_analyse"
        private const val SECTION: String = "dex_request"
        private const val SEQ: String = "seq"
        const val PBJ: String = "pbj"
        const val NEXT_PLAYER: String = "np"
        const val HTML: String = "html"
    }

    // Request order from the remote config, falling back to the default order when it is missing or empty
    fun seqConfig(): List<String> {
        var seq: List<String>
        // Each missing level falls back to defaultSeq: a null config, an empty config object, no
        // "seq" key, or an empty array.
        val config= ConfigSource.holder.get().getConfig(SECTION, FUNCTION)
        if (config != null) {
            val cons = JsonTypeUtils.cast(config, JsonObject::class.java)
            if (JsonUtils.isObjectEmpty(cons)) {
                seq = defaultSeq()
            } else {
                val je = JsonUtils.getJsonArray(cons, SEQ)
                if (je != null) {
                    if (JsonUtils.isArrayEmpty(je)) {
                        seq = defaultSeq()
                    } else {
                        seq = ArrayList<String>()
                        // Entries are copied in array order via asString, so ["np","pbj"] yields
                        // [np, pbj] with html left out; duplicates and unknown codes are kept as
                        // given.
                        for (item in je) {
                            (seq as ArrayList<String>).add(item.asString)
                        }
                    }
                } else {
                    seq = defaultSeq()
                }
            }
        } else {
            seq = defaultSeq()
        }
        return seq
    }

    private fun defaultSeq(): List<String> {
        // A new list on each call, ordered pbj, np, html.
        return mutableListOf(PBJ, NEXT_PLAYER, HTML)
    }

}
