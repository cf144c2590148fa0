package com.lanreza.vidmate.dex.ut.request

typealias RequestParamHelper = com.lanreza.vidmate.dex.ut.param.RequestParamHelper
