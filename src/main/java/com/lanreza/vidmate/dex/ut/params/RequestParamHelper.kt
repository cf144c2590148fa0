package com.lanreza.vidmate.dex.ut.params

typealias RequestParamHelper = com.lanreza.vidmate.dex.ut.param.RequestParamHelper
