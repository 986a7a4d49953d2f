/*
 * Outcomes reported to callers of the permission flows; two variants carry whether a launch was
 * wanted or whether settings may open.
 */
package com.teltatec.v2.helpers

sealed class PermissionEvent {
    object Dismissed : PermissionEvent()
    object Granted : PermissionEvent()
    object BackgroundRequestConfirmed : PermissionEvent()
    data class OnRequestPermissionLaunch(val isNeedToRequest: Boolean) : PermissionEvent()
    data class OnRequestPermissionRationale(val isAllowToOpenSetting: Boolean) : PermissionEvent()
    object NotRequired : PermissionEvent()
}
