/*
 * Contract for music items exposing an id, a type string, a list of action options and optional
 * params.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.music

import com.lanreza.vidmate.dex.ut.analyse.data.action.ActionItem

interface IMusicItemType {
    var musicId: String
    var musicItemType: String
    // by default the value is ignored
    var musicParams: String
        get() = ""
        set(value) {}
    var musicOptionList: List<ActionItem>
}
