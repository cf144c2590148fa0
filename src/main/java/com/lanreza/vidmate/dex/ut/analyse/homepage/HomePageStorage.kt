/*
 * Stores the home page request state from HomePageHelper as one JSON string in preferences and
 * restores it while it is younger than a configured number of hours. updateCache saves a snapshot
 * of the helper's fields with a timestamp. cacheValid reads the snapshot, checks its age and, when
 * the saved value is not empty, writes the fields back. When BuildConfig.IS_VAN is set, every
 * public method does nothing or returns false.
 */
package com.lanreza.vidmate.dex.ut.analyse.homepage

import com.google.gson.JsonObject
import com.lanreza.vidmate.dex.ut.BuildConfig
import com.lanreza.vidmate.dex.ut.analyse.homepage.main.HomePageHelper
import com.lanreza.vidmate.dex.ut.config.ConfigSource
import com.lanreza.vidmate.dex.ut.util.EndpointParser
import com.lanreza.vidmate.dex.ut.util.JsonUtils
import com.lanreza.vidmate.dex.ut.util.PrefsHelper

object HomePageStorage {
    
    private const val SECTION_KEY = "home_page"
    private const val FUNCTION_KEY = "cache_time"
    private const val CACHE_KEY = "hour"
    private const val KEY_HOME_PAGE_CACHE = "home_page_cache"
    
    /**
     * Millisecond timestamp of the snapshot in memory. A value of 0 means none is known, so
     * cachedHalfTime loads one through cacheValid first.
     */
    private var lastCacheTime: Long = 0L
    
    // The cache stays valid while its age in whole hours does not exceed the configured limit.
    private fun cacheTimeValid(lastHourTime: Long): Boolean {
        // The age is truncated to whole hours. With a 24-hour limit, an age of 24h59m gives 24 and
        // passes, while 25h fails. A timestamp in the future gives a negative age and passes.
        return configCacheTime() >= ((System.currentTimeMillis() - lastHourTime) / 1000 / 60 / 60).toInt()
    }
    
    // Configured cache lifetime in hours, 24 when no config object is present.
    private fun configCacheTime(): Int {
        val config = ConfigSource.instance().getConfig(SECTION_KEY, FUNCTION_KEY)
        // When the config is a JSON object, whatever JsonUtils.getInt reads replaces 24, even if
        // the hour field is absent. A config that is not an object keeps 24.
        var result = 24
        config?.run {
            if (isJsonObject) {
                result = JsonUtils.getInt(asJsonObject, CACHE_KEY)
            }
        }
        return result
    }
    
    /**
     * Restores HomePageHelper from the stored "value" object, using the same key names that
     * updateCache writes.
     */
    private fun initParamsWithCache(homePageParams: JsonObject) {
        with(HomePageHelper) {
            eventId = JsonUtils.getString(homePageParams, "eventId")
            homeRId = JsonUtils.getString(homePageParams, "homeRId")
            rootVe = JsonUtils.getInt(homePageParams, "rootVe")
            trackingParams = JsonUtils.getString(homePageParams, "trackingParams")
            pageId = JsonUtils.getString(homePageParams, "pageId")
            apiKey = JsonUtils.getString(homePageParams, "apiKey")
            xsrfToken = JsonUtils.getString(homePageParams, "xsrfToken")
            baseJsUrl = JsonUtils.getString(homePageParams, "baseJsUrl")
            sts = JsonUtils.getString(homePageParams, "sts")
            
            payload = JsonUtils.getJsonObject(homePageParams, "payload") ?: JsonObject()
            searchParams = JsonUtils.getJsonObject(homePageParams, "search") ?: JsonObject()
            commonHeader = JsonUtils.getJsonObject(homePageParams, "common") ?: JsonObject()
            idTokenHeader = JsonUtils.getJsonObject(homePageParams, "idToken") ?: JsonObject()
            authuserHeader = JsonUtils.getJsonObject(homePageParams, "authuser") ?: JsonObject()
            videoDetailHeader = JsonUtils.getJsonObject(homePageParams, "videoDetail") ?: JsonObject()
            
            // Runs last so the helper's params and header are rebuilt from the values just
            // restored.
            createCommonParams()
        }
    }
    
    /**
     * Returns true only if a stored snapshot resolves, is within its lifetime and has a non-empty
     * value. In that case it also loads HomePageHelper from the snapshot.
     */
    fun cacheValid(): Boolean {
        if (!BuildConfig.IS_VAN) {
            val cacheString = PrefsHelper.getString2(KEY_HOME_PAGE_CACHE)
            val jsonObject = EndpointParser.EndpointResolver.resolve(cacheString)
            jsonObject?.run {
                // Set before the age check, so an expired snapshot still updates lastCacheTime.
                lastCacheTime = JsonUtils.getLong(this, "time")
                
                if (cacheTimeValid(lastCacheTime)) {
                    val jsonObject = JsonUtils.getJsonObject(this, "value")
                    val valid = !JsonUtils.isEmptyObject(jsonObject)
                    if (valid) {
                        initParamsWithCache(JsonUtils.getJsonObject(this, "value")!!)
                    }
                    return valid
                }
            }
        }
        return false
    }
    
    // True once at least half of the configured cache lifetime has passed.
    fun cachedHalfTime(): Boolean {
        if (!BuildConfig.IS_VAN) {
            // With a 24-hour limit the threshold is 12 hours, and integer division turns a 5-hour
            // limit into 2. With nothing in memory, a missing or expired snapshot makes this
            // false.
            return (lastCacheTime > 0 || cacheValid()) && ((System.currentTimeMillis() - lastCacheTime) / 1000 / 60 / 60 >= configCacheTime() / 2)
        } else {
            return false
        }
    }
    
    fun clearCache() {
        if (!BuildConfig.IS_VAN) {
            // Resetting the timestamp stops cachedHalfTime from using the age of the removed
            // snapshot.
            lastCacheTime = 0
            PrefsHelper.remove(KEY_HOME_PAGE_CACHE)
        }
    }
    
    fun updateCache() {
        if (!BuildConfig.IS_VAN) {
            val obj = JsonObject()
            with(obj) {
                // The same timestamp goes to memory and to the stored JSON, so cachedHalfTime and
                // cacheValid measure the same age.
                lastCacheTime = System.currentTimeMillis()
                addProperty("time", lastCacheTime)
                val valueObj = JsonObject()
                with(valueObj) {
                    addProperty("eventId", HomePageHelper.eventId)
                    addProperty("homeRId", HomePageHelper.homeRId)
                    addProperty("rootVe", HomePageHelper.rootVe)
                    addProperty("trackingParams", HomePageHelper.trackingParams)
                    addProperty("pageId", HomePageHelper.pageId)
                    addProperty("apiKey", HomePageHelper.apiKey)
                    addProperty("xsrfToken", HomePageHelper.xsrfToken)
                    addProperty("sts", HomePageHelper.sts)
                    addProperty("baseJsUrl", HomePageHelper.baseJsUrl)
                    add("payload", HomePageHelper.payload)
                    add("search", HomePageHelper.searchParams)
                    add("common", HomePageHelper.commonHeader)
                    add("idToken", HomePageHelper.idTokenHeader)
                    add("authuser", HomePageHelper.authuserHeader)
                    add("videoDetail", HomePageHelper.videoDetailHeader)
                }
                add("value", valueObj)
            }
            PrefsHelper.putString(KEY_HOME_PAGE_CACHE, JsonUtils.toJsonString(obj))
        }
    }
    
}
