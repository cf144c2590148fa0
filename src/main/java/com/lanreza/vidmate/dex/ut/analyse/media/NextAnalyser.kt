package com.lanreza.vidmate.dex.ut.analyse.media

/** The download's next half (video.downloadNext) parses its next response as video.nextInfo does. */
typealias NextAnalyser = PlayerNextAnalyser
