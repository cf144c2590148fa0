package com.lanreza.vidmate.dex.ut

import android.content.Context
import com.lanreza.vidmate.dex.ut.config.ConfigSource
import com.lanreza.vidmate.dex.ut.util.AppContext
import com.lanreza.vidmate.dex.ut.wrap.LogWrapper
import com.lanreza.vidmate.dex.ut.wrap.ProviderWrapper
import com.lanreza.vidmate.dex.ut.wrap.RequestWrapper
import com.lanreza.vidmate.repo.ut.support.UtLog
import com.lanreza.vidmate.repo.ut.support.UtProvider
import com.lanreza.vidmate.repo.ut.support.UtRequest
import com.lanreza.vidmate.repo.ut.support.UtSetting

/**
 * The plug-in's start: the host hands over its services, which are wrapped and set where the
 * library reads them. Requests then go through analyse.UtDataRouter.
 */
object UtInit {
    fun init(context: Context, request: UtRequest, provider: UtProvider, log: UtLog, setting: UtSetting) {
        AppContext.context = context.applicationContext ?: context
        ConfigSource.setInstance(ConfigSource.UtSettingConfigSource(setting))
        Analytics.EventTracker.init(LogWrapper(log), ProviderWrapper(provider), RequestWrapper(request))
    }
}
