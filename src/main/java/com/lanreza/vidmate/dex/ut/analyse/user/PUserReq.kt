package com.lanreza.vidmate.dex.ut.analyse.user

import com.lanreza.vidmate.dex.ut.analyse.lan.LanReq

/**
 * The account menu request: the same POST as the language menu's; the signed-in user's cookie and
 * authorization come from the request's login and variableContent.
 */
class PUserReq : LanReq()
