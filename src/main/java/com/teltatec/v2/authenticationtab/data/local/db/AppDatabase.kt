package com.teltatec.v2.authenticationtab.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.accounts.LocalAccount
import app.accounts.LocalAccountList
import com.teltatec.v2.authenticationtab.data.local.dao.LocalAccountDao
import com.teltatec.v2.authenticationtab.data.local.dao.LocalAccountDao_Impl
import com.teltatec.v2.authenticationtab.data.local.dao.LocalAccountListDao
import com.teltatec.v2.authenticationtab.data.local.dao.LocalAccountListDaoImpl
import converters.StringListConverter

/**
 * The accounts database ("accounts_db"): every paired account and their display order. Room
 * generates AppDatabase_Impl; the DAOs are the hand-written implementations beside their
 * interfaces, so their accessors are not abstract (Room generates DAO code only for abstract ones).
 */
@Database(entities = [LocalAccount::class, LocalAccountList::class], version = 5, exportSchema = false)
@TypeConverters(StringListConverter::class)
abstract class AppDatabase : RoomDatabase() {
    private val accountDao: LocalAccountDao by lazy { LocalAccountDao_Impl(this) }

    private val accountListDao: LocalAccountListDao by lazy { LocalAccountListDaoImpl(this) }

    fun accountDao(): LocalAccountDao = accountDao

    fun accountListDao(): LocalAccountListDao = accountListDao
}
