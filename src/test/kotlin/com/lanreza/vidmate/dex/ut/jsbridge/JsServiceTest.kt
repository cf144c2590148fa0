package com.lanreza.vidmate.dex.ut.jsbridge

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanreza.vidmate.dex.ut.Host
import com.lanreza.vidmate.dex.ut.content
import com.lanreza.vidmate.dex.ut.parser.MediaParser
import com.lanreza.vidmate.repo.ut.standin.RhinoJsEngine
import android.os.Looper
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** JS services on the Rhino stand-in; manifest and bundles from replies/jsservice/js. */
@RunWith(RobolectricTestRunner::class)
class JsServiceTest {
    private lateinit var host: Host
    private var engines = 0
    private val timeout = JsServiceRegistry.callTimeoutMillis

    @Before
    fun start() {
        host = Host("jsservice")
        JsServiceRegistry.engineFactory = { engines++; RhinoJsEngine() }
    }

    /** Leaves a manifest that names no routed service, so other tests' "pc.js" falls back to "pc". */
    @After
    fun end() {
        use("js/broken")
        JsServiceRegistry.callTimeoutMillis = timeout
    }

    private fun use(base: String) = runBlocking { MediaParser().setBaseUrlOfJsServiceManifest("https://js.example.com/$base") }

    private fun call(name: String, params: String) =
        runBlocking { MediaParser().callJsService(name, JsonParser.parseString(params)) }.asJsonObject

    private fun callFails(name: String, params: String): JsBridgeError {
        try {
            call(name, params)
        } catch (e: JsBridgeError) {
            return e
        }
        fail("$name should fail")
        throw AssertionError()
    }

    @Test
    fun setBaseUrlLoadsTheManifestAndAFailedOneKeepsIt() {
        assertTrue(use("js"))
        assertEquals(listOf("https://js.example.com/js/manifest.json"), host.asks.map { it.url })
        assertFalse(use("nothing"))
        assertEquals(200, call("variableParams", "{}").get("code").asInt)
    }

    @Test
    fun callJsServiceRunsTheBundleWithSyncNativeFunctions() {
        use("js")
        val result = call("x", """{"q": "cat"}""")
        val pkg = RuntimeEnvironment.getApplication().packageName
        assertEquals("""{"code":200,"msg":"ok","data":{"pkg":"$pkg","memory":"cat","disk":["cat"],"removed":null}}""", result.toString())
        assertEquals(listOf("manifest.json", "bridge.js", "svc.js"), host.asks.map { it.url }.map { it.substringAfterLast('/') })
    }

    @Test
    fun httpAsyncAnswersJsThroughTheHostsRequest() {
        use("js")
        val result = call("http", """{"url": "https://www.youtube.com/answer"}""")
        assertEquals("""{"code":200,"data":{"answer":42}}""", result.toString())
    }

    @Test
    fun pcJsStrategyRunsTheJsServiceThroughTheRouter() {
        use("js")
        host.setting.set("dex_request", "strategy", JsonParser.parseString("""{"variableParams": {"seq": "pc.js"}}"""))
        val result = host.ask("variableParams", "language" to "de")
        assertEquals(200, result.get("code").asInt)
        assertEquals("""{"by":"pc.js","hl":"de"}""", result.content().toString())
    }

    @Test
    fun failingPcFallsThroughToPcJs() {
        use("js")
        host.setting.set("dex_request", "strategy", JsonParser.parseString("""{"search.associate": {"seq": "pc,pc.js"}}"""))
        val result = host.ask("search.associate", "keyword" to "cat")
        assertEquals("""["cat by pc.js"]""", result.content().toString())
        assertTrue(host.asks.any { it.url.contains("complete/search") })
    }

    @Test(timeout = 20_000)
    fun serviceThatNeverFinishesTimesOutAndTheHandlerGoesOn() {
        use("js")
        JsServiceRegistry.callTimeoutMillis = 300
        assertTrue(runCatching { call("guide", "{}") }.exceptionOrNull() is TimeoutException)
        host.setting.set("dex_request", "strategy", JsonParser.parseString("""{"guide": {"seq": "pc.js,pc"}}"""))
        host.ask("guide")
        assertTrue(host.asks.last().url.contains("/youtubei/v1/guide"))
    }

    @Test
    fun pcJsOfDetailInfoAsksForItsOwnServiceAfterAPcModeRenamedIt() {
        use("js")
        host.setting.set("dex_request", "native_analyse", JsonParser.parseString("""{"seq": ["html"]}"""))
        host.setting.set("dex_request", "strategy", JsonParser.parseString("""{"video.detailInfo": {"seq": "pc,pc.js"}}"""))
        val result = host.ask("video.detailInfo", "url" to "https://www.youtube.com/watch?v=vid1")
        assertEquals("video.detailInfo", result.content().asString)
    }

    @Test
    fun serviceTheManifestDoesNotNameFallsBackToPcAndABrokenEntryRestartsTheRuntime() {
        use("js/broken")
        host.setting.set("dex_request", "strategy", JsonParser.parseString("""{"variableParams": {"seq": "pc.js"}}"""))
        val result = host.ask("variableParams", "language" to "en", "country" to "US")
        assertEquals("f4=4000000&hl=en&gl=US&f5=30000", (result.content() as JsonObject).getAsJsonObject("cookie").get("PREF").asString)
        assertEquals(-404, call("other", "{}").get("code").asInt)
        callFails("x", "{}")
        callFails("x", "{}")
        assertEquals(2, engines)
    }

    @Test
    fun jsErrorAndFailedFinishFailThePendingCall() {
        use("js")
        assertTrue(callFails("boom", "{}").message!!.contains("noSuchFunction"))
        val failed = callFails("fail", """{"why": "no"}""")
        assertEquals("refused", failed.message)
        assertEquals("no", failed.data.asJsonObject.get("reason").asString)
        assertEquals(200, call("x", "{}").get("code").asInt)
        assertEquals(1, engines)
    }

    @Test
    fun nativeFunctionErrorsGoBackToJsAsWrappedErrors() {
        use("js")
        val result = call("errors", "{}")
        assertEquals("""{"unknown":"no native fun: noSuchFun","badParam":"UnsupportedOperationException"}""", result.toString())
    }

    @Test
    fun webViewEngineRunsTheEntryInADecoratedWebView() {
        val bridge = NativeBridge(Job(), JsServiceRegistry)
        val engine = WebViewJsEngine(RuntimeEnvironment.getApplication())
        engine.start(bridge, "entry()")
        shadowOf(Looper.getMainLooper()).idle()
        val view = engine.webView!!
        assertTrue(view.settings.javaScriptEnabled)
        assertFalse(view.settings.allowFileAccess)
        assertSame(bridge, shadowOf(view).getJavascriptInterface("NativeBridge"))
        shadowOf(view).webViewClient.onPageFinished(view, null)
        assertEquals("entry()", shadowOf(view).lastEvaluatedJavascript)
    }
}
