package com.lanreza.vidmate.dex.ut.stat

typealias EventTracker = com.lanreza.vidmate.dex.ut.Analytics.EventTracker
