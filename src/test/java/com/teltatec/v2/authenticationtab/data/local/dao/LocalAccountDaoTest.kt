/*
 * Runs AccountDao against an in-memory Room AppDatabase, together with the stored list of account
 * ids. It checks that new ids go ahead of those already listed. An id that is upserted again keeps
 * its place. Deleting by entity type removes both the rows and their list entries. Each test
 * instance gets its own database, closed after the test.
 */
package com.teltatec.v2.authenticationtab.data.local.dao

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.accounts.AccountType
import app.accounts.LocalAccount
import com.teltatec.v2.authenticationtab.data.local.db.AppDatabase
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalAccountDaoTest {

    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), AppDatabase::class.java).build()
    private val accounts = db.accountDao()
    private val list = db.accountListDao()

    /**
     * Only the id and entity type vary between test accounts.
     */
    private fun account(id: String, type: MainEntityType) =
        LocalAccount(id, "Issuer $id", "", "", AccountType.WORK, null, type, null, 0)

    /**
     * Reads the first value emitted by observe(); the !! fails if no list row exists yet.
     */
    private fun listed() = runBlocking { list.observe().first()!!.accountIds }

    @After
    fun close() = db.close()

    @Test
    fun newAccountsGoFirstInTheListAndLeaveItWhenTheirTypeIsDeleted() = runBlocking {
        accounts.upsertAndUpdateAccountList(listOf(account("a", MainEntityType.PING_ID)), false, list)
        // "a" is upserted again in this batch. The result b, c, a shows it is neither moved nor
        // listed twice.
        accounts.upsertAndUpdateAccountList(
            listOf(account("b", MainEntityType.PING_ONE), account("c", MainEntityType.PING_ONE), account("a", MainEntityType.PING_ID)),
            false, list,
        )
        assertEquals(listOf("b", "c", "a"), listed())

        accounts.deleteAccountsAndUpdateListByEntityType(MainEntityType.PING_ONE, list)
        assertEquals(listOf("a"), listed())
        assertEquals(listOf("a"), accounts.getAll().first().map { it.id })
    }
}
