package com.alveria.access

import android.app.admin.DevicePolicyManager
import android.os.Build
import com.teltatec.v2.authenticationtab.pingone.helpers.deviceposture.DevicePostureCollector
import com.teltatec.v2.repositories.StandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The root detection worker stores the rooted flag that the policies read. */
@RunWith(RobolectricTestRunner::class)
class RootDetectionTest {

    @Test
    fun rootedDeviceIsFlagged() {
        StandIn.freshProcess()
        // The PingOne device posture, which the offline policy hashes, reports the stored flag.
        assertFalse(DevicePostureCollector().isRooted())
        val tags = Build.TAGS
        ReflectionHelpers.setStaticField(Build::class.java, "TAGS", "release-keys,test-keys")
        try {
            // The request the application schedules at start.
            StandIn.runWorker(RootDetectionWorker.createWorkRequest())
            assertTrue(StandIn.app.preferenceManager.isRooted())
            assertTrue(DevicePostureCollector().isRooted())
        } finally {
            ReflectionHelpers.setStaticField(Build::class.java, "TAGS", tags)
        }
    }

    @Test
    fun thePostureReportsTheDevicesEncryptionNotTheAppsPin() {
        val policies = StandIn.app.getSystemService(DevicePolicyManager::class.java)
        shadowOf(policies).setStorageEncryptionStatus(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER)
        assertTrue(DevicePostureCollector().isEncrypted())
    }
}
