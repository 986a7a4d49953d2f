/*
 * Tears down the device's pairing state by clearing preferences, data-center settings,
 * organisations, stored files and cache, and drops the push token unless a wallet or a
 * push-enabled pairing still needs it. deactivateDevice is the full reset, and
 * deactivateDeviceIfNeeded runs it only when the wallet state allows. deactivateKeyChainCleared is
 * a shorter sequence that skips the auth flag, data-center, organisation, banner and shared-cache
 * steps. unpair removes one data center's entries and, if that one was current, switches to the
 * first one left. Everything acts on the shared caches and the application's preference manager,
 * so these calls change global state.
 */
package com.alveria.access

import android.content.Context
import android.content.Intent
import com.alveria.PingIdNotificationManager
import com.alveria.app.PingIdApplication
import com.alveria.logger.LogEncryption
import com.alveria.util.IoUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.authenticationtab.data.repository.AccountRepoUtil
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.ui.screens.overlay.OverlayActivity
import com.teltatec.v2.utils.GlobalPrefsHelper
import datacenter.DataCenter
import datacenter.DataCenterManager
import timber.log.Timber

@Instrumented
object DeviceDeactivation {

    @JvmStatic
    fun deactivateDevice(unpairReason: Int) {
        val globalPrefs = SharedCacheData.prefsComponent
        val dataFetcher = SharedCacheData.applicationComponent
        Timber.i("Deactivating of Device...")
        // Runs before the clears below, so it reads the wallet and BraleDex flags as they were
        // before deactivation.
        unregisterFromGcm(globalPrefs)
        globalPrefs.authPaired = false
        val ping = PingIdApplication.getInstance()
        val pm = ping.preferenceManager
        pm.clearAll(false)
        pm.clearDataCenter()
        AccountRepoUtil.forceDeletePingOrganizations(ping)
        IoUtils.deleteRecursively(ping.filesDir, "alveria.0.acl")
        IoUtils.deleteRecursively(ping.cacheDir, null)
        // Stores the caller's reason code as given, while the keychain path below always stores 1.
        dataFetcher.deviceUnpairedManually = unpairReason
        dataFetcher.clearActivationStatus()
        PingIdNotificationManager.cancelResentBanner()
        // pairedMethods is read after all the clears above, so the flag passed reflects whatever
        // pairings are still recorded at this point.
        SharedCacheData.clearAll(globalPrefs.pairedMethods.isNotEmpty())
    }

    @JvmStatic
    fun deactivateDeviceIfNeeded(unpairReason: Int, isWalletDeactivate: Boolean) {
        // Runs when the caller is deactivating a wallet, or when no wallet is paired; with a
        // wallet paired and false passed, nothing happens.
        if (isWalletDeactivate || !SharedCacheData.prefsComponent.isWalletPaired) {
            deactivateDevice(unpairReason)
        }
    }

    @JvmStatic
    fun deactivateKeyChainCleared() {
        val globalPrefs = SharedCacheData.prefsComponent
        val dataFetcher = SharedCacheData.applicationComponent
        Timber.i("deactivateDeviceKeyChainCleared is called...")
        unregisterFromGcm(globalPrefs)
        val ping = PingIdApplication.getInstance()
        val pm = ping.preferenceManager
        // Passes true where the full reset passes false; this path also deletes the old log file.
        pm.clearAll(true)
        IoUtils.deleteRecursively(ping.filesDir, "alveria.0.acl")
        LogEncryption.deleteOldLogFile()
        IoUtils.deleteRecursively(ping.cacheDir, null)
        dataFetcher.deviceUnpairedManually = 1
    }

    @JvmStatic
    fun startLockedActivity(context: Context) {
        val intent = Intent(context, OverlayActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // A non-Activity context can only start an activity with NEW_TASK; SINGLE_TOP reuses the
        // overlay if it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent)
        Timber.d("LockedActivity called to start")
    }

    @JvmStatic
    fun unpair(dataCenterPrefix: Char) {
        val prefs = PingIdApplication.getInstance().preferenceManager
        // The prefix's entries are deleted first, so the list read below no longer contains them.
        DataCenterManager.deleteAllPrefix(dataCenterPrefix)

        val currentDC: DataCenter? = prefs.currentDataCenter
        // With no current data center, ?. yields null, the comparison is false and the selection
        // is left alone.
        if (currentDC?.prefix == dataCenterPrefix) {
            val dataCenters = DataCenterManager.getDataCenters()
            // If no data centers remain, the current selection is not changed.
            if (dataCenters.isNotEmpty()) {
                prefs.currentDataCenter = dataCenters[0]
            }
        }
        Timber.d("unpair was performed")
    }

    @JvmStatic
    private fun unregisterFromGcm(sp: GlobalPrefsHelper) {
        // The push token is kept while a wallet is paired, or BraleDex is paired with push
        // enabled, since those still receive pushes.
        if (!sp.isWalletPaired && (!sp.isBraleDexPaired || !sp.braleDexPushEnabled)) {
            try {
                Timber.i("[flow=UNREGISTER_FOR_GCM] Start")
                // Token deletion is asynchronous; the listeners only log, and the catch covers
                // only exceptions thrown while starting the task.
                val task = FirebaseMessaging.getInstance().deleteToken()
                task.addOnSuccessListener(::onGcmUnregistered)
                    .addOnFailureListener(::onGcmUnregisterFailed)
            } catch (t: Throwable) {
                Timber.e(t, "[flow=UNREGISTER_FOR_GCM] [result=fail]")
            }
        }
    }

    private fun onGcmUnregistered(unused: Void?) {
        Timber.i("[flow=UNREGISTER_FOR_GCM] [result=success]")
    }

    private fun onGcmUnregisterFailed(e: Exception) {
        Timber.e(e, "[flow=UNREGISTER_FOR_GCM] [result=fail]")
    }

}
