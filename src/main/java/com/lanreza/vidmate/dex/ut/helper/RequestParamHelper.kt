package com.lanreza.vidmate.dex.ut.helper

typealias RequestParamHelper = com.lanreza.vidmate.dex.ut.param.RequestParamHelper
