package com.lanreza.vidmate.dex.ut.parser.data.wrong

/**
 * A player response that can't be played: its playability status, the reason given and the
 * sub-reason of the error screen.
 */
open class RespError(val status: String, val msg: String, val subReason: String) : Exception("$status: $msg")

/** A status that the get_video_info fallback (MediaClient) may still play. */
class MediaWrong(status: String, msg: String, subReason: String) : RespError(status, msg, subReason)

/** A status that asks for a content check, which CheckMediaClient confirms. */
class CheckWrong(status: String, msg: String, subReason: String) : RespError(status, msg, subReason)

/** Fetching the player response failed for a reason other than its status. */
class ParserWrong(message: String) : Exception(message)
