/*
 * Checks SqlCipherStorageClient over a real Room FRAuthDatabase file opened through SQLCipher's
 * SupportOpenHelperFactory with a string key. What one handle writes is read back by a new handle
 * with the same key, and FRDatabaseCleanupHelper removes a file that holds no database. Every
 * opened database is recorded so the @After method closes whatever a test left open.
 */
package storage

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.teltatec.v2.authenticationtab.braledex.db.FRAuthDatabase
import com.teltatec.v2.authenticationtab.braledex.db.FRDatabaseCleanupHelper
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.braledex.android.auth.a_2
import org.braledex.android.auth.h1_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SqlCipherStorageClientTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val dbFile = context.getDatabasePath("braleDex_secure.db")
    private val opened = mutableListOf<FRAuthDatabase>()

    private fun open(key: String): FRAuthDatabase =
        Room.databaseBuilder(context, FRAuthDatabase::class.java, dbFile.absolutePath)
            .openHelperFactory(SupportOpenHelperFactory(key.toByteArray()))
            .build()
            .also { opened += it }

    private fun client(db: FRAuthDatabase) = SqlCipherStorageClient(
        context, db.accountDao(), db.mechanismDao(), db.pushNotificationDao(), db.pushDeviceTokenDao()
    )

    @After
    fun close() = opened.forEach { it.close() }

    @Test
    fun accountsAndTokenLiveInTheKeyedDatabase() {
        val storage = client(open("key-1"))
        assertTrue(storage.isEmpty())
        assertTrue(storage.m(a_2("acc-1", "Issuer", "alice", null, 1L)))
        assertTrue(storage.p(h1_2("token-1", Calendar.getInstance())))
        // The handle is closed and dropped from opened before the same file is reopened, so only
        // one handle holds the file at a time.
        opened.removeLast().close()

        val reopened = client(open("key-1"))
        assertEquals(listOf("acc-1"), reopened.g().map { it.id })
        assertEquals("token-1", reopened.i()?.m())
        // Saving null clears the stored token, so i() then gives null.
        assertTrue(reopened.p(null))
        assertNull(reopened.i())
        opened.removeLast().close()

        // Another key does not open the file: the client answers its fallback and deletes the file.
        val wrongKey = client(open("key-2"))
        assertTrue(wrongKey.isEmpty())
        assertFalse(dbFile.exists())
    }

    @Test
    fun cleanupDeletesAFileThatIsNotADatabase() {
        dbFile.parentFile!!.mkdirs()
        // Writes bytes that do not form a database, so cleanup meets a file that exists but cannot
        // be read.
        dbFile.writeBytes(ByteArray(4096) { 7 })
        // runBlocking waits for clearEverything to finish before the file is checked.
        runBlocking { FRDatabaseCleanupHelper(context, open("key-1")).clearEverything() }
        assertFalse(dbFile.exists())
    }
}
