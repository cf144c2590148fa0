// Stand-in for the host app's parse types; only the members the library uses.
package com.lanreza.vidmate.repo.ut.parse

/** One stream format, as the host's format table knows it. */
open class ITag

/** A video's parse result. */
interface ParseResult
