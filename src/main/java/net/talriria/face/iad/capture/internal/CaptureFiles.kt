/*
 * Reads capture files into byte arrays or ByteBuffers, and writes bytes into new files in a
 * "capture-library" folder under the app's files directory. Both write methods get their file from
 * obtainCaptureFile, which returns null until contextRef holds a live Context. Each call to it
 * also deletes any file in that folder whose name lacks the current sessionId. Because sessionId
 * is made once per process, files from earlier processes are cleared on the next write.
 */
package net.talriria.face.iad.capture.internal

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.UUID

@Instrumented
internal object CaptureFiles {
    private val TAG = CaptureFiles::class.simpleName

    var contextRef: WeakReference<Context>? = null
    /**
     * Created once when the object is first used; every new file name starts with it, and the
     * cleanup in obtainCaptureFile keys on it.
     */
    val sessionId = UUID.randomUUID().toString()

    const val captureDirName = "capture-library"

    /**
     * canRead can throw SecurityException; runCatching turns any exception into false, so callers
     * get null instead of a crash.
     */
    private fun File.isReadable() = runCatching { canRead() }.getOrDefault(false)

    fun readFileBytes(file: File): ByteArray? {
        return if (file.isReadable()) file.readBytes() else null
    }

    fun readFileBuffer(file: File): ByteBuffer? {
        if (!file.isReadable()) {
            return null
        }

        file.inputStream().use { inputStream ->
            inputStream.channel.use { channel ->
                val size = channel.size()
                // An empty file gives null, not an empty buffer.
                if (size == 0L) {
                    return null
                }

                val byteBuffer = ByteBuffer.allocate(size.toInt())

                // One read may fill only part of the buffer, so reading repeats until end of
                // stream or until the position reaches the file size.
                while (true) {
                    val bytesRead = channel.read(byteBuffer)
                    if (bytesRead == -1) {
                        break
                    }
                    if (channel.position() == size) {
                        break
                    }
                }

                // Sets limit to the bytes read and position to 0, so the caller reads from the
                // start.
                byteBuffer.flip()

                return byteBuffer
            }
        }
    }

    fun writeTempFile(byteArray: ByteArray): File? {
        return obtainCaptureFile()?.apply {
            outputStream().use {
                it.write(byteArray)
            }
        }
    }

    fun writeBufferToTempFile(byteBuffer: ByteBuffer): File? {
        return obtainCaptureFile()?.apply {
            outputStream().use { outputStream ->
                outputStream.channel.use { channel ->
                    channel.write(byteBuffer)
                }
            }

            // The channel write consumed the buffer; rewind lets the caller read it again.
            byteBuffer.rewind()
        }
    }

    private fun obtainCaptureFile(): File? {
        val context = contextRef?.get() ?: return null

        val captureDir = File(context.filesDir, captureDirName)

        // A null result means exists() threw, and that is treated as failure just like a failed
        // mkdir.
        runCatching { captureDir.exists() }.getOrNull().let { dirExist ->
            if (dirExist == true) {
                // go ahead
            } else if (dirExist == false) {
                // try to create
                val dirCreateResult = runCatching { captureDir.mkdir() }.getOrNull()
                if (dirCreateResult == true) {
                    // go ahead
                } else {
                    // otherwise we cannot proceed
                    return null
                }
            } else {
                return null
            }
        }

        // remove files left from other sessions
        captureDir.listFiles()?.filter { !it.name.contains(sessionId) }?.forEach {
            // Delete failures are ignored, so stale files may remain.
            runCatching { it.delete() }
        }

        // The random suffix makes each call's file unique within the session.
        File(captureDir, "$sessionId-${UUID.randomUUID()}").let { file ->
            return runCatching { file.createNewFile() }.getOrNull().let {
                if (it == true && runCatching { file.canWrite() }.getOrNull() == true) {
                    // go ahead
                } else {
                    // otherwise we cannot proceed
                    return null
                }

                return file
            }
        }
    }
}
