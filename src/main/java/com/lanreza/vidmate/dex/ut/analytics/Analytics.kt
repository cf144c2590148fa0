package com.lanreza.vidmate.dex.ut.analytics

typealias Analytics = com.lanreza.vidmate.dex.ut.Analytics
