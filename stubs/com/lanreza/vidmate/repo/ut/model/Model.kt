// Stand-in for the host app's model types; only the members the library uses.
package com.lanreza.vidmate.repo.ut.model

interface Resp<T> {
    val code: Int
    val msg: String?
    val data: T?
}
