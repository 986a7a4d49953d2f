package com.alveria.util

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream

/** File and stream helpers. */
object IoUtils {

    /** Creates the folder (and its parents) when it does not exist yet. */
    @JvmStatic
    fun createFolder(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    /**
     * Deletes everything inside [dir], the folder itself staying; a file named [keepName] (at any
     * depth) is kept, with the folders that hold it.
     */
    @JvmStatic
    fun deleteRecursively(dir: File?, keepName: String?) {
        dir?.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                deleteRecursively(file, keepName)
                file.delete() // fails, and so stays, while it still holds a kept file
            } else if (file.name != keepName) {
                file.delete()
            }
        }
    }

    /** Reads the whole stream as UTF-8 text; with [keepLineBreaks] false the lines are joined. */
    @JvmStatic
    @Throws(IOException::class)
    fun readText(input: InputStream, keepLineBreaks: Boolean): String {
        val text = input.bufferedReader(Charsets.UTF_8).readText()
        return if (keepLineBreaks) text else text.lines().joinToString("")
    }

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (_: IOException) {
        }
    }

    /** The path with a trailing file separator. */
    @JvmStatic
    fun addSeparatorIfNeed(path: String): String =
        if (path.endsWith(File.separator)) path else path + File.separator
}
