package com.lanreza.vidmate.dex.ut.ut.user

import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginFinishProvidersTest {
    @Test
    fun providersAnswerFromTheSettingElseTheirDefaults() {
        val host = Host("none")
        assertEquals("https://m.youtube.com/?noapp=1", LoginFinishByNormalProvider())
        host.setting.set("account", "login_finish", JsonParser.parseString(
            """{"login_finish_by_normal": "https://n.example/", "close_switch_js": "javascript: close();"}"""))
        assertEquals("https://n.example/", LoginFinishByNormalProvider())
        assertEquals("javascript: close();", CloseSwitchJsProvider())
        assertEquals("https://m.youtube.com/?mode=identity_prompt&next=%2F&noapp=1", LoginFinishByChannelProvider())
        assertTrue(WebviewLogoutJsProvider().contains("window.switcher.logout()"))
    }
}
