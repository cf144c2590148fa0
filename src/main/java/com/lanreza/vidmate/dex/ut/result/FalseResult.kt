/*
 * ErrorResult specialised to Boolean, always constructed with false as its argument.
 */
package com.lanreza.vidmate.dex.ut.result

class FalseResult : ErrorResult<Boolean>(false)
