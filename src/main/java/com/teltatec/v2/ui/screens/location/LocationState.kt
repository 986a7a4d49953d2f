/*
 * Location screen flags that LocationViewModel replaces whole on each change.
 */
package com.teltatec.v2.ui.screens.location

data class LocationState(
    val navigate: Boolean = false,
    val nextClicked: Boolean = false,
    val isGooglePlayServicesAvailable: Boolean = true
)
