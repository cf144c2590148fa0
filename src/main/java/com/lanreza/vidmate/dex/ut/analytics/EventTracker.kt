package com.lanreza.vidmate.dex.ut.analytics

typealias EventTracker = com.lanreza.vidmate.dex.ut.Analytics.EventTracker
