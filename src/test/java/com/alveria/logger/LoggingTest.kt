package com.alveria.logger

import com.teltatec.v2.repositories.StandIn
import java.io.File
import java.util.zip.ZipInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

/** The log file is written encrypted and uploaded, readable, to the server's mobileLog. */
@RunWith(RobolectricTestRunner::class)
class LoggingTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun logFileIsEncryptedAndUploaded() {
        val device = StandIn.paired(server)
        val logFile = File(StandIn.app.fileLogger.getLogFilePath())
        Timber.i("marker-4711 written")
        // Waits until the file has content, so the absence check below cannot pass just because
        // nothing was written yet.
        StandIn.waitFor { logFile.length() > 0 }
        assertFalse(logFile.readText().contains("marker-4711"))

        var result: LogUploadResult? = null
        // The status comes back through the callback, so result stays null until it fires; the
        // wait below polls for that.
        StandIn.app.logReporter.sendLogToServer(false, true) { status, _, _ -> result = status }
        StandIn.waitFor { result != null }
        assertEquals(LogUploadResult.SENT, result)
        // The zip holds the log file read back as plain text.
        val upload = server.uploadedLogs.last()
        assertEquals(device.id, upload.deviceId)
        assertTrue(upload.signatureVerified)
        val zip = ZipInputStream(upload.bytes.inputStream())
        assertEquals("alveria.0.acl", zip.nextEntry!!.name)
        assertTrue(zip.readBytes().toString(Charsets.UTF_8).contains("marker-4711"))
    }
}
