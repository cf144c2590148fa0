// Stand-in for the host app's HTTP types (the host hands these to the plug-in); only the members
// the library uses.
package com.lanreza.vidmate.repo.ut.support.net

enum class AskMethod { GET, POST }

class Ask(src: String, method: AskMethod) {
    var url: String = src
    var requestMethod: AskMethod = method
    @set:JvmName("putHeader")
    var header: Map<String, String>? = null
    @set:JvmName("putRequestBody")
    var requestBody: HotFixRequestBody? = null

    /** The host's Java setters, called from both Java and Kotlin. */
    fun setHeader(header: Map<String, String>?) {
        this.header = header
    }

    fun setRequestBody(body: HotFixRequestBody?) {
        requestBody = body
    }

    /** A JSON body, or form-encoded params. */
    class HotFixRequestBody {
        var bodyJson: String? = null
        var bodyParams: String? = null

        /** Form-encodes the params. */
        fun setBodyParams(params: Map<String, String>) {
            bodyParams = params.entries.joinToString("&") {
                java.net.URLEncoder.encode(it.key, "UTF-8") + "=" + java.net.URLEncoder.encode(it.value, "UTF-8")
            }
        }
    }
}

class AskResult {
    var code: Int = 0
    var response: String? = null
    var isSuccessful: Boolean = false
}
