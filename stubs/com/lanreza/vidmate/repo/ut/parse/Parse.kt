// Stand-in for the host app's parse types; only the members the library uses.
package com.lanreza.vidmate.repo.ut.parse

/** One stream of a video: its format and where to fetch it. */
interface Media {
    val iTag: ITag
    val fileId: String
    val length: Long
    val url: String
    val hasSignature: Boolean
}

/** One caption track of a video. */
interface Caption {
    val languageCode: String
    val name: String
    val url: String
}

/** What the plug-in makes of a video's player response: its streams, captions and status. */
interface ParseResult {
    val id: String
    val url: String
    val image: String
    val title: String
    val author: String
    val duration: String
    val viewCount: String
    val publishAt: String
    val checkType: String
    val dashManifestUrl: String
    val hlsManifestUrl: String
    val isLive: Boolean
    val videoList: List<Media>
    val audioList: List<Media>
    val captionList: List<Caption>
    val isSuccessful: Boolean
    val status: String
    val msg: String
    val subReason: String
}

/** The host's entry to the plug-in's parser (parser.MediaParser). */
interface UtParser {
    suspend fun callJsService(jsServiceName: String, params: com.google.gson.JsonElement): com.google.gson.JsonElement
    fun getVideoInfo(param: com.lanreza.vidmate.repo.ut.model.Detail): ParseResult?
    suspend fun setBaseUrlOfJsServiceManifest(baseUrl: String): Boolean
}
