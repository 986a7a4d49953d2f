/*
 * Makes the file log tree write encrypted text. Every stream it opens appends to the log file
 * through AES in CFB8 mode and then URL-safe Base64, using the key and IV from LogEncryption.
 */
package com.alveria.logger.tree

import android.util.Base64
import android.util.Base64OutputStream
import com.alveria.logger.LogEncryption
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.FileOutputStream
import java.io.OutputStream
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec

@Instrumented
open class EncryptedFileLogTree(logFileName: String, maxFileSize: Long = 1048576): FileLoggingTree(logFileName, maxFileSize) {

    override fun createOutputStream(): OutputStream {
        // CFB8 encrypts byte by byte, so NoPadding accepts writes of any length.
        val cipher: Cipher = Cipher.getInstance("AES/CFB8/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, LogEncryption.key, IvParameterSpec(LogEncryption.iv))
        val fos = FileOutputStream(logFile, true)
        val b64o = Base64OutputStream(fos, Base64.URL_SAFE)
        return CipherOutputStream(b64o, cipher)
    }
}
