/*
 * Decides whether the device appears rooted by running many independent checks and returning true
 * if any one succeeds. It looks up known package names, looks for a binary in system paths, parses
 * mount output for read-write mounts and checks build tags and the which command. It then asks
 * native code and finally runs NativeIntegrityChecker. Constructing it initialises NativeGuard,
 * which the checker's constructor also does.
 */
package net.talriria.face.iad.capture.internal

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Scanner
import net.talriria.face.iad.capture.checker.nativelib.NativeInterface

internal class RootDetector(val context: Context) {
    private val tamperChecker = NativeIntegrityChecker(context)

    init {
        initNativeChecks()
    }

    private fun initNativeChecks() {
        NativeGuard.initialize()
    }

    fun isDeviceRooted(): Boolean {
        val pkgResults = ArrayList<String>(StringTables.keyNames.toList()).map {
            try { context.packageManager.getPackageInfo(it, 0); true } catch (_: PackageManager.NameNotFoundException) { false }
        }
        // Entries of the paths table are also looked up as package names, and a missing package
        // counts as false.
        val sysResults = ArrayList<String>().apply { addAll(StringTables.paths.toList()) }.map {
            try { context.packageManager.getPackageInfo(it, 0); true } catch (_: PackageManager.NameNotFoundException) { false }
        }
        val sysBinFound = existsInSystemPaths(StringTables.magic)

        var fsTreeScan: Array<String>? = null
        var mountProc: Process? = null
        try {
            mountProc = Runtime.getRuntime().exec("mount")
            val inputStream = mountProc.inputStream
            if (inputStream != null) {
                // The \A delimiter makes next() return the whole output at once. Empty output
                // throws NoSuchElementException, which leaves the line list null.
                val text = Scanner(inputStream).useDelimiter("\\A").use { it.next() }
                fsTreeScan = text.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            }
        } catch (_: IOException) { } catch (_: NoSuchElementException) { } finally { mountProc?.destroy() }
        // A line such as "dev on /mnt type ext4 (rw,seclabel)" splits into six fields, with mount
        // point /mnt at index 2 and options (rw,seclabel) at index 5. A mount point matching a
        // header name, ignoring case, that has an rw option counts as found.
        val fileSystemResults = fsTreeScan?.map { line ->
            val parts = line.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.size >= 6) {
                val label = parts[2]
                val perms = parts[5]
                for (header in StringTables.headerNames) {
                    if (label.equals(header, ignoreCase = true)) {
                        val options = perms.replace("(", "").replace(")", "").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        return@map options.any { it.equals("rw", ignoreCase = true) }
                    }
                }
            }
            false
        } ?: emptyList()

        // Null build tags count as false.
        val customRomResult = Build.TAGS?.contains("test-keys") ?: false
        var whichResult = false
        var proc: Process? = null
        try {
            proc = Runtime.getRuntime().exec(arrayOf("which", StringTables.magic))
            // Any output line from which means the binary was found, and any failure leaves the
            // result false.
            whichResult = BufferedReader(InputStreamReader(proc.inputStream)).readLine() != null
        } catch (_: Throwable) { }
        proc?.destroy()

        val jniResult = checkNativeRootFlags()
        val magiskCheck = existsInSystemPaths("magisk")
        val tamperResult = tamperChecker.runIntegrityChecks()

        // Every check runs before this test, so the integrity checker's native calls happen even
        // when an earlier check has already matched.
        if (pkgResults.any { it } || sysResults.any { it } || sysBinFound || fileSystemResults.any { it } ||
            customRomResult || whichResult || jniResult || magiskCheck || tamperResult) {
            return true
        }
        return false
    }

    companion object {
        /**
         * True if a file with the given name exists directly under any of the system paths.
         */
        fun existsInSystemPaths(item: String) = PathProvider.systemPaths().any { File(it, item).exists() }

        fun checkNativeRootFlags(): Boolean {
            // Without the native library this check reports false.
            if (!NativeInterface.libraryLoaded) return false
            val paths = PathProvider.systemPaths().map { it + PathProvider.pathSuffix() }.toTypedArray()
            return NativeGuard.checkPaths(paths)
        }
    }
}
