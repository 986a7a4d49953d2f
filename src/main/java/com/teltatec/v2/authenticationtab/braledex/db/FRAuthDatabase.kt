package com.teltatec.v2.authenticationtab.braledex.db

import androidx.room.RoomDatabase
import com.teltatec.v2.authenticationtab.braledex.dao.AccountDao
import com.teltatec.v2.authenticationtab.braledex.dao.MechanismDao
import com.teltatec.v2.authenticationtab.braledex.dao.PushDeviceTokenDao
import com.teltatec.v2.authenticationtab.braledex.dao.PushNotificationDao

/**
 * The authenticator's encrypted database ("braleDex_secure.db", schema version 1). Its Room
 * implementation is the hand-written FRAuthDatabase_Impl beside it, which Room finds by name; the
 * class therefore carries no @Database annotation, so that room-compiler makes no second one.
 */
abstract class FRAuthDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao

    abstract fun mechanismDao(): MechanismDao

    abstract fun pushNotificationDao(): PushNotificationDao

    abstract fun pushDeviceTokenDao(): PushDeviceTokenDao
}
