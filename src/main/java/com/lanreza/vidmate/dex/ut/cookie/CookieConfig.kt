package com.lanreza.vidmate.dex.ut.cookie

typealias CookieConfig = com.lanreza.vidmate.dex.ut.config.CookieConfig
