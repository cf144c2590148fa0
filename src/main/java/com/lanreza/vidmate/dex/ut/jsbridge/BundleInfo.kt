/*
 * Holds a bundle's name; bundleId is only a constructor parameter and is not kept.
 */
package com.lanreza.vidmate.dex.ut.jsbridge

class BundleInfo(
    val name: String,
    bundleId: String
)
