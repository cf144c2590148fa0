/*
 * Deflates a service response, Base64-encodes it and writes it to the error log in pieces, then
 * reports a BridgeException built from the given message. The work runs in a coroutine on the IO
 * dispatcher. logResponse therefore returns at once, and the logging happens later on another
 * thread.
 */
package com.lanreza.vidmate.dex.ut.util2

import android.util.Base64
import com.lanreza.vidmate.dex.ut.util.Logger
import java.io.ByteArrayOutputStream
import java.util.zip.Deflater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 记录出错返回的内容
 */
class ResponseLogger {

    fun logResponse(serviceName: String, response: String, msg: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val callServiceResult = compress(response)
            // All chunks share one timestamp, so the pieces of a single response can be matched in
            // the log.
            val now = System.currentTimeMillis().toString()
            var begin = 0
            // log the compressed response in chunks of 3000 characters
            while (begin < callServiceResult.length) {
                // Example: a 7000-character string yields the chunks 0–3000, 3000–6000 and
                // 6000–7000.
                val end = if (begin + 3000 > callServiceResult.length) {
                    callServiceResult.length
                } else {
                    begin + 3000
                }
                val subRes = callServiceResult.substring(begin, end)
                Logger.error("YtbParse->%s Time->%s response->%s", serviceName, now, subRes)
                begin = end
            }
            // The report is sent even when compression failed. In that case the result is empty,
            // the loop never runs, and nothing else is logged.
            Logger.report(BridgeException(msg))
        }
    }

    private fun compress(str: String): String {
        var result = ""
        var out: ByteArrayOutputStream? = null
        try {
            val startTime = System.currentTimeMillis()
            val compressor = Deflater(Deflater.BEST_COMPRESSION)
            compressor.reset()
            // Kotlin's toByteArray encodes as UTF-8.
            compressor.setInput(str.toByteArray())
            compressor.finish()
            val bos = ByteArrayOutputStream(1024)
            val buf = ByteArray(1024)
            out = bos
            // Each deflate call fills at most 1024 bytes, so the loop repeats until all compressed
            // output has been written.
            while (!compressor.finished()) {
                val i = compressor.deflate(buf)
                bos.write(buf, 0, i)
            }
            compressor.end()
            // NO_PADDING drops trailing '=' characters, so a decoder must accept unpadded input.
            // On any failure, result stays empty.
            result = Base64.encodeToString(bos.toByteArray(), Base64.NO_PADDING)
            Logger.error("compress time: ${System.currentTimeMillis() - startTime}")
        } catch (e: Exception) {
            Logger.error("compress error")
        } finally {
            out?.close()
        }
        return result
    }

}
