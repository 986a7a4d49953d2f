/*
 * Shows at most one device-status bar, checking in priority order: network, then Google Play
 * Services, then push; any capability listed in exceptions skips its own check.
 */
@file:JvmName("DeviceStateStatusKt")

package com.teltatec.v2.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.teltatec.v2.ui.components.noGooglePlayServicesBar
import com.teltatec.v2.ui.components.noNetworkBar
import com.teltatec.v2.ui.components.pushDisabledBar

@Composable
fun DisplayDeviceStatusBar(deviceState: DeviceState? = null, exceptions: List<DeviceCapability> = listOf()) {
    // With a null deviceState nothing is drawn.
    deviceState?.also {
        // The double negation reduces to isNetworkReachable(), so this branch runs when the
        // network is reachable or excluded.
        if (!deviceState.isNetworkReachable().not() || exceptions.contains(DeviceCapability.NETWORK)) {
            if (deviceState.isPlayServicesAvailable() || exceptions.contains(
                    DeviceCapability.GOOGLE_PLAY_SERVICES
                )
            ) {
                // Hide push disabled bar if push is active or excluded
                if (deviceState.isPushActive().not() && !exceptions.contains(DeviceCapability.PUSH)) {
                    // Reached only when both earlier checks passed or were excluded.
                    pushDisabledBar(
                        true,
                        startPadding = 7.dp
                    )
                }
            } else {
                noGooglePlayServicesBar(
                    true
                )
            }
        } else {
            noNetworkBar(
                true
            )
        }
    }
}
