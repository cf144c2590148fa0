/*
 * Defines the action-type names used as string values across the data classes; AdviseItem uses
 * RECORD and LINKED_COMMENT as the types of its two fixed actions.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.action

const val INTERESTED = "INTERESTED"
const val NOT_INTERESTED = "NOT_INTERESTED"

const val SUBSCRIBE = "SUBSCRIBE"
const val UNSUBSCRIBE = "UNSUBSCRIBE"

const val ADD = "ADD"
const val REMOVE = "REMOVE"

const val WATCH_LATER = "WATCH_LATER"
const val PLAYLIST_ADD = "PLAYLIST_ADD"
const val VISIBILITY_OFF = "VISIBILITY_OFF"

const val LINKED_COMMENT = "LINKED_COMMENT"
const val REPLY_COMMENT_LIST = "REPLY_COMMENT_LIST"

/**
 * Each value is spelled exactly like its constant name, so the JSON output carries that literal
 * identifier.
 */
const val REMOVE_DISLIKE = "REMOVE_DISLIKE"
const val REMOVE_LIKE = "REMOVE_LIKE"
const val RECORD = "RECORD"
const val DISLIKE = "DISLIKE"
const val LIKE = "LIKE"
const val UPDATE = "UPDATE"
const val REPLY = "REPLY"
const val DELETE = "DELETE"
const val INDIFFERENT = "INDIFFERENT"
