/*
 * Destinations of the manual authentication flow, as serializable navigation keys that can be
 * encoded and decoded; four carry no data and one carries arguments.
 */
package com.teltatec.v2.ui.screens.manualAuth.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each key is encoded under its explicit serial name rather than its Kotlin name, so renaming a
 * type is harmless, but editing a name string breaks decoding of previously encoded keys.
 */
@Serializable
@SerialName("com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthRoute")
sealed interface ManualAuthNavigationRoutes: NavKey {
    /**
     * Encoded as SelectOrganization, not by its Kotlin name.
     */
    @Serializable
    @SerialName("com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthRoute.SelectOrganization")
    data object ManualAuthNavigator : ManualAuthNavigationRoutes

    @Serializable
    @SerialName("com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthRoute.EnterKey")
    data object EnterKey : ManualAuthNavigationRoutes

    @Serializable
    @SerialName("com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthRoute.ScanQr")
    data object QrScan : ManualAuthNavigationRoutes

    @Serializable
    @SerialName("com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthRoute.First")
    data object Landing : ManualAuthNavigationRoutes

    /**
     * Otp keys with equal fields compare equal; otp may be null.
     */
    @Serializable
    @SerialName("com.teltatec.v2.ui.screens.manualAuth.navigation.ManualAuthRoute.Otp")
    data class Otp(
        val isBiometricsRequired: Boolean,
        val otp: String?
    ) : ManualAuthNavigationRoutes
}
