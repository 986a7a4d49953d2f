/*
 * Owns the app's Timber setup. plantTrees installs a ReleaseTree writing to the log file path and
 * a PingOneLoggingTree, then tags Crashlytics with pairing state and build details. The started
 * flag lets planting happen once. replantTrees rebuilds everything only after a first plant, and
 * flushTrees closes planted file trees.
 */
package com.alveria.logger

import android.content.Context
import com.alveria.app.PingIdApplication
import com.alveria.logger.tree.FileLoggingTree
import com.alveria.logger.tree.PingOneLoggingTree
import com.alveria.logger.tree.ReleaseTree
import com.alveria.util.IoUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.newrelic.agent.android.instrumentation.Instrumented
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
@Instrumented
class Logger @Inject constructor(
    @param:ApplicationContext private val context: Context,
) {

    /**
     * Guards against planting duplicate trees, which would log every message more than once.
     */
    private var started = false

    fun flushTrees() {
        // Walks every planted tree, including ones planted elsewhere, and closes only
        // FileLoggingTree instances.
        Timber.forest().forEach {
            if (it is FileLoggingTree) {
                it.close()
            }
        }
    }

    fun getLogDirectory(): String = IoUtils.addSeparatorIfNeed(context.filesDir.absolutePath)

    /**
     * The directory always ends with a separator, so this yields filesDir + separator +
     * "alveria.0.acl".
     */
    fun getLogFilePath(): String = getLogDirectory() + "alveria.0.acl"

    /**
     * A property named logFilePath would compile to a getter getLogFilePath, clashing with the
     * function above; JvmName renames that getter.
     */
    @get:JvmName("logFilePathValue")
    val logFilePath: String get() = getLogFilePath()

    fun plantTrees() {
        if (started) return
        Timber.plant(ReleaseTree(getLogFilePath()))
        Timber.plant(PingOneLoggingTree(context))
        setCrashlyticsKeys()
        started = true
    }

    fun replantTrees() {
        if (!started) return
        // uprootAll removes every tree, not just these two; the flag is cleared first so
        // plantTrees does not return early.
        Timber.uprootAll()
        started = false
        plantTrees()
    }

    /**
     * Runs on each plant, so a replant refreshes the pairing flags.
     */
    private fun setCrashlyticsKeys() {
        val prefs = PingIdApplication.getInstance().getSharedPreferences("pingid.prefs", Context.MODE_PRIVATE)
        // Missing preferences read as false, so the unpaired state is reported when nothing was
        // ever written.
        val authPaired = prefs.getBoolean("authPaired", false)
        val walletPaired = prefs.getBoolean("walletPaired", false)
        val braleDexPaired = prefs.getBoolean("braleDexPairedKey", false)

        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("api_version", "204")
            setCustomKey("is_mfa_paired", authPaired)
            setCustomKey("is_wallet_paired", walletPaired)
            setCustomKey("is_braledex_paired", braleDexPaired)
            setCustomKey("environment", "PRODUCTION")
            setCustomKey("flavor", "envProd")
        }
    }
}
