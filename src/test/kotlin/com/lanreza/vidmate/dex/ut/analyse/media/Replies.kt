package com.lanreza.vidmate.dex.ut.analyse.media

import com.lanreza.vidmate.repo.ut.support.UtRequest
import com.lanreza.vidmate.repo.ut.support.net.Ask
import com.lanreza.vidmate.repo.ut.support.net.AskResult
import java.net.URI

/** Replies given in the test by URL path ("youtubei/v1/player"); any other path answers 404. */
internal class Replies(vararg replies: Pair<String, String>) : UtRequest {
    val asks = mutableListOf<Ask>()
    private val replies = mapOf(*replies)

    override fun request(req: Ask?) = AskResult().apply {
        asks.add(req!!)
        val reply = replies[URI(req.url).path.trim('/')]
        code = if (reply != null) 200 else 404
        response = reply ?: "no reply"
        isSuccessful = reply != null
    }
}
