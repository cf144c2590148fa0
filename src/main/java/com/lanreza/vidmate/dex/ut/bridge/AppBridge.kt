package com.lanreza.vidmate.dex.ut.bridge

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Analytics
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.analyse.music.homePage.MusicHomePageHelper
import com.lanreza.vidmate.dex.ut.util.AppContext
import com.lanreza.vidmate.dex.ut.util.Logger
import com.lanreza.vidmate.dex.ut.util.PrefsHelper
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The host app's services for JS: the app's identity, cookies of the WebView's store, the
 * request params and headers the home pages keep, a store in memory and one on disk, log and
 * report. A store answers the value it held before (JsonNull when none).
 */
object AppBridge {
    private val memoryStore = ConcurrentHashMap<String, JsonElement>()

    private val diskStore get() = PrefsHelper.openPrefs("js_disk_store")

    fun getAppPackageName(): String = AppContext.context?.packageName ?: ""

    fun getAppVersionCode(): Long {
        val context: Context = AppContext.context ?: return 0L
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
    }

    fun getCookie(url: String): String = CookieManager.getInstance().getCookie(url) ?: ""

    fun setCookie(url: String, value: String) = CookieManager.getInstance().setCookie(url, value)

    /** The cookie store answers on a Looper thread, so the call goes to the main one. */
    suspend fun setCookieAsync(url: String, value: String): Boolean = suspendCancellableCoroutine { cont ->
        Handler(Looper.getMainLooper()).post {
            CookieManager.getInstance().setCookie(url, value) { cont.resume(it == true) }
        }
    }

    fun log(msg: String) = Logger.tag("JsService").log(msg)

    /** An event of the host's log, its params as text. */
    fun report(action: String, params: JsonObject?) {
        val pairs = params?.entrySet()?.map { (k, v) ->
            k to if (v.isJsonPrimitive) v.asString else v.toString()
        }.orEmpty()
        Analytics.EventTracker.logPairs(action, *pairs.toTypedArray())
    }

    fun getCommonParams(): JsonElement = HomePageHelper.run { createCommonParams(); params }

    fun getMusicCommonParams(): JsonElement = MusicHomePageHelper.run { createCommonParams(); params }

    fun getCommonHeader(): JsonElement = HomePageHelper.commonHeader

    fun getMusicCommonHeader(): JsonElement = MusicHomePageHelper.commonHeader

    fun putMemoryStore(key: String, value: JsonElement?): JsonElement =
        memoryStore.put(key, value ?: JsonNull.INSTANCE) ?: JsonNull.INSTANCE

    fun memoryStoreGet(key: String): JsonElement = memoryStore[key] ?: JsonNull.INSTANCE

    fun removeMemoryStore(key: String): JsonElement = memoryStore.remove(key) ?: JsonNull.INSTANCE

    fun putDiskStore(key: String, value: JsonElement?): JsonElement = diskStoreGet(key).also {
        diskStore.edit().putString(key, (value ?: JsonNull.INSTANCE).toString()).apply()
    }

    fun diskStoreGet(key: String): JsonElement =
        diskStore.getString(key, null)?.let { JsonParser.parseString(it) } ?: JsonNull.INSTANCE

    fun removeDiskStore(key: String): JsonElement = diskStoreGet(key).also {
        diskStore.edit().remove(key).apply()
    }
}
