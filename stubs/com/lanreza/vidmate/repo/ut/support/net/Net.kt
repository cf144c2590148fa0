// Stand-in for the host app's HTTP types (the host hands these to the plug-in); only the members
// the library uses.
package com.lanreza.vidmate.repo.ut.support.net

enum class AskMethod { GET, POST }

class Ask(src: String, method: AskMethod) {
    var url: String = src
    var requestMethod: AskMethod = method
    var header: Map<String, String>? = null
    var requestBody: HotFixRequestBody? = null

    /** A JSON body, or form-encoded params. */
    class HotFixRequestBody {
        var bodyJson: String? = null
        var bodyParams: String? = null
    }
}

class AskResult {
    var code: Int = 0
    var response: String? = null
    var isSuccessful: Boolean = false
}
