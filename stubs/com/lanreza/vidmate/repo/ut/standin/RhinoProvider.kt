// Stand-in for the host's UtProvider: runs the JS it is given with Mozilla Rhino; itag formats
// come from a small table, sign info and main host from the settings it is built with.
package com.lanreza.vidmate.repo.ut.standin

import com.lanreza.vidmate.repo.ut.parse.ITag
import com.lanreza.vidmate.repo.ut.support.Record
import com.lanreza.vidmate.repo.ut.support.UtProvider
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function

class RhinoProvider(
    private val signInfo: Map<String, String> = emptyMap(),
    private val mainHost: String? = null,
    private val itags: Map<String, ITag> = ITAGS
) : UtProvider {
    override fun getITag(itag: String?): ITag? = itags[itag]

    override fun callJsFunction(str: String, functionName: String, params: List<String>): String? =
        batchCallJsFunction(str, functionName, listOf(params)).firstOrNull()

    override fun batchCallJsFunction(js: String, functionName: String, paramsArray: List<List<String>>): List<String> {
        val cx = Context.enter()
        try {
            cx.optimizationLevel = -1
            val scope = cx.initStandardObjects()
            cx.evaluateString(scope, js, "provider.js", 1, null)
            val function = scope.get(functionName, scope) as Function
            return paramsArray.map { Context.toString(function.call(cx, scope, scope, it.toTypedArray<Any>())) }
        } finally {
            Context.exit()
        }
    }

    override fun getSignInfo(): Map<String, String> = signInfo

    override fun getMainHost(): String? = mainHost

    override fun getLog(): Record? = null

    companion object {
        /** A small table: a 360p mp4 with its sound, a 1080p mp4 video that needs the 140 m4a sound. */
        val ITAGS: Map<String, ITag> = listOf(
            itag("18", "mp4", "360p", needMerge = false),
            itag("137", "mp4", "1080p", needMerge = true, audioITag = 140),
            itag("140", "m4a", "128k", needMerge = false)
        ).associateBy { it.itag }

        private fun itag(id: String, format: String, quality: String, needMerge: Boolean, audioITag: Int = 0) = ITag().apply {
            itag = id
            this.format = format
            this.quality = quality
            title = quality
            setNeedMerge(needMerge)
            this.audioITag = audioITag
        }
    }
}
