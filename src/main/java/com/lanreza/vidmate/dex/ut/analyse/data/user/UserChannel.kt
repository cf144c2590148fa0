/*
 * Process-wide flag for whether the account has a channel, starting as true until
 * updateChannelInfo changes it.
 */
package com.lanreza.vidmate.dex.ut.analyse.data.user

object UserChannel {

    private var accountHasChannel = true

    fun hasChannel() : Boolean {
        return accountHasChannel
    }

    fun updateChannelInfo(hasChannel: Boolean) {
        this.accountHasChannel = hasChannel
    }

}
