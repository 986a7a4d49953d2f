/*
 * Defines a closed set of singleton screens, each holding a fixed string name passed to the sealed
 * parent.
 */
package com.teltatec.v2.ui.navigation

/**
 * Being sealed, Screen admits subclasses only in this package and module, so a when over it can be
 * exhaustive across these ten objects.
 */
sealed class Screen(
    val name: String) {
    object HomeScreen : Screen("homeScreen")
    object WelcomeScreen : Screen("welcome")
    object PairingScreen : Screen("pairing")
    object LocationScreen : Screen("locationScreen")
    object CameraScreen : Screen("cameraScreen")
    object ProcessingScreen : Screen("processingScreen")
    object EnableNotificationScreen : Screen("enableNotification")
    object NotificationScreen : Screen("notification")
    object ManualPairingScreen : Screen("manualPairing")
    object EnableCameraScreen : Screen("enableCameraScreen")
}
