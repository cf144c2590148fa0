// Stand-in for the host's UtRequest: YouTube's servers can't be had, so each Ask is answered with
// a file from a replies folder (system property "replies"). The URL's path picks the file:
// https://www.youtube.com/youtubei/v1/browse?key=.. -> <folder>/youtubei/v1/browse.json; the n-th
// call of one path in a run reads browse.n.json when that file exists; a path without such a
// file may name its file itself (js/manifest.json, js/bridge.js). No file answers 404.
package com.lanreza.vidmate.repo.ut.standin

import com.lanreza.vidmate.repo.ut.support.UtRequest
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskResult
import java.io.File
import java.net.URI

class FolderRequest(private val folder: File = File(System.getProperty("replies", "replies"))) : UtRequest {
    /** Every Ask given, in order, so a caller can check the URL, headers and body built. */
    val asks = mutableListOf<Ask>()
    private val calls = mutableMapOf<String, Int>()

    override fun request(req: Ask?): AskResult {
        val ask = req ?: return AskResult().apply { code = 400; response = "no ask" }
        synchronized(this) { asks.add(ask) }
        val path = URI(ask.url).path.trim('/')
        val n = synchronized(this) { calls.merge(path, 1, Int::plus)!! }
        val file = File(folder, "$path.$n.json").takeIf { n > 1 && it.isFile } ?: File(folder, "$path.json").takeIf { it.isFile } ?: File(folder, path)
        return AskResult().apply {
            if (file.isFile) {
                code = 200
                response = file.readText()
                isSuccessful = true
            } else {
                code = 404
                response = "no reply for $path"
            }
        }
    }
}
