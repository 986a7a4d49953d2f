/*
 * Maps a boolean to lock mode: true unlocks the drawer, and false locks it closed.
 */
package com.teltatec.v2.utils.extensions

import androidx.drawerlayout.widget.DrawerLayout

fun DrawerLayout.setDrawerLocked(enabled: Boolean) {
    if (enabled) {
        setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    } else {
        setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }
}
