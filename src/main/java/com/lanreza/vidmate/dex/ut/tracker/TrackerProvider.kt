package com.lanreza.vidmate.dex.ut.tracker

import com.lanreza.vidmate.dex.ut.Analytics

object TrackerProvider {
    fun tracker() = Analytics.EventTracker.tracer()
}
