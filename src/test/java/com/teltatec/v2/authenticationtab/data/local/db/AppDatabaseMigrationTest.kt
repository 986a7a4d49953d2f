/*
 * Writes a version 3 SQLite file by hand under the name accounts_db, then opens it through
 * DatabaseModule.provideAppDatabase. It checks that the old account row and the id list are still
 * there after the upgrade. Columns absent at version 3 are expected to come back as a null
 * dataCenter and a true isUnpairEnabled.
 */
package com.teltatec.v2.authenticationtab.data.local.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.accounts.AccountType
import app.di2.DatabaseModule
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseMigrationTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun versionThreeOpensAtTheCurrentVersionWithItsRows() {
        // The test relies on provideAppDatabase opening this same file. mkdirs creates the
        // databases folder if it is missing.
        val file = context.getDatabasePath("accounts_db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE local_accounts (id TEXT NOT NULL, issuer TEXT NOT NULL, editedIssuer TEXT NOT NULL, editedAccountName TEXT NOT NULL, accountType TEXT NOT NULL, creationTimestamp INTEGER, dataType TEXT NOT NULL, imageURL TEXT, iconPlaceholderValue INTEGER NOT NULL, PRIMARY KEY(id))")
            db.execSQL("CREATE TABLE local_account_list (id INTEGER NOT NULL, accountIds TEXT NOT NULL, PRIMARY KEY(id))")
            db.execSQL("INSERT INTO local_accounts VALUES ('org-1', 'Org', '', 'Organization', 'WORK', NULL, 'PING_ID', NULL, 2)")
            // The list row holds the ids as JSON array text.
            db.execSQL("INSERT INTO local_account_list VALUES (0, '[\"org-1\"]')")
            // With version 3 stored in the file, Room sees an older version and must migrate it,
            // not create it afresh.
            db.version = 3
        }

        val database = DatabaseModule.provideAppDatabase(context)
        try {
            val account = runBlocking { database.accountDao().getById("org-1") }!!
            assertEquals(AccountType.WORK, account.accountType)
            assertEquals(MainEntityType.PING_ID, account.dataType)
            assertEquals(2, account.iconPlaceholderValue)
            assertNull(account.dataCenter)
            assertTrue(account.isUnpairEnabled)
            assertEquals(listOf("org-1"), runBlocking { database.accountListDao().observe().first() }!!.accountIds)
        } finally {
            database.close()
        }
    }
}
