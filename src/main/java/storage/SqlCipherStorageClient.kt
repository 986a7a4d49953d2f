/*
 * Implements y1_2 by turning each call's arguments into entity rows for four DAOs and rebuilding
 * objects from stored JSON with static parsers (a_2.l, m1_2.q, q0_2.k). Every public method goes
 * through runWithFallback, which runs the DAO work on one shared background thread and blocks the
 * caller until it finishes, so DAO calls never overlap. A failure becomes a per-method default
 * instead of an exception: an empty list, null, false, or true for isEmpty. A
 * SQLiteNotADatabaseException also deletes the database file, so callers cannot tell "nothing
 * stored" from a storage error.
 */
package storage

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

import javax.inject.Inject

import android.content.Context
import com.teltatec.v2.authenticationtab.braledex.dao.AccountDao
import com.teltatec.v2.authenticationtab.braledex.dao.MechanismDao
import com.teltatec.v2.authenticationtab.braledex.dao.PushDeviceTokenDao
import com.teltatec.v2.authenticationtab.braledex.dao.PushNotificationDao
import app.data.entity.AccountEntity
import app.data.entity.MechanismEntity
import app.data.entity.PushDeviceTokenEntity
import app.data.entity.PushNotificationEntity
import java.util.Calendar
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import net.zetetic.database.sqlcipher.SQLiteNotADatabaseException
import org.braledex.android.auth.a_2
import org.braledex.android.auth.h1_2
import org.braledex.android.auth.m1_2
import org.braledex.android.auth.q0_2
import org.braledex.android.auth.y1_2
import timber.log.Timber

@Singleton
class SqlCipherStorageClient @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val accountDao: AccountDao,
    private val mechanismDao: MechanismDao,
    private val notificationDao: PushNotificationDao,
    private val pushTokenDao: PushDeviceTokenDao
) : y1_2 {

    /**
     * One worker thread runs every DAO call in submission order; because each caller waits on
     * get(), a call made from inside a submitted block would wait forever on itself.
     */
    private val executor = Executors.newSingleThreadExecutor()

    override fun g(): List<a_2> {
        return runWithFallback({
            // mapNotNull drops any row whose JSON the parser returns null for, so unparseable rows
            // are skipped instead of failing the whole list.
            accountDao.getAll().mapNotNull {
                a_2.l(it.json)
            }
        }, emptyList())
    }

    override fun j(accountId: String): a_2? {
        return runWithFallback({
            accountDao.getById(accountId)?.let { a_2.l(it.json) }
        }, null)
    }

    override fun m(account: a_2): Boolean {
        return runWithFallback({
            // Writes the id and the serialized form from d(); whether an existing id is replaced
            // or rejected depends on the DAO's insert.
            accountDao.insert(AccountEntity(account.id, account.d()))
            true
        }, false)
    }

    override fun e(account: a_2): Boolean {
        return runWithFallback({
            accountDao.deleteById(account.id)
            true
        }, false)
    }

    override fun isEmpty(): Boolean {
        return runWithFallback({
            // A failed count falls back to true, so a broken database reads as empty.
            accountDao.count() == 0
        }, true)
    }

    override fun d(mech: q0_2): List<m1_2> {
        return runWithFallback({
            notificationDao.getByMechanismUid(mech.p()).mapNotNull {
                m1_2.q(it.json)
            }
        }, emptyList())
    }

    override fun c(key: String?): m1_2? {
        return runWithFallback({
            // A null key returns null without querying, though the block still runs on the
            // executor.
            key?.let {
                notificationDao.getByMessageId(it)?.let { entity ->
                    m1_2.q(entity.json)
                }
            }
        }, null)
    }

    override fun f(notificationId: String): m1_2? {
        return runWithFallback({
            notificationDao.getById(notificationId)?.let {
                m1_2.q(it.json)
            }
        }, null)
    }

    override fun l(pushNotification: m1_2): Boolean {
        return runWithFallback({
            // The entity gets the id plus three serialized values, and m1_2.q later rebuilds the
            // object from the json column alone.
            notificationDao.insert(
                PushNotificationEntity(
                    pushNotification.id,
                    pushNotification.v(),
                    pushNotification.x(),
                    pushNotification.d()
                )
            )
            true
        }, false)
    }

    override fun b(pushNotification: m1_2): Boolean {
        return runWithFallback({
            notificationDao.deleteById(pushNotification.id)
            true
        }, false)
    }

    override fun n(): List<m1_2> {
        return runWithFallback({
            notificationDao.getAll().mapNotNull {
                m1_2.q(it.json)
            }
        }, emptyList())
    }

    override fun i(): h1_2? {
        return runWithFallback({
            // Only the single returned row is used; its timeAdded epoch milliseconds are put back
            // into a Calendar to match how p() stores l().timeInMillis.
            PushDeviceTokenDao.PushTokenDaoCompanion.get(pushTokenDao, null, 1, null)?.let {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = it.timeAdded
                h1_2(it.tokenId, calendar)
            }
        }, null)
    }

    override fun a(mechanism: q0_2): Boolean {
        return runWithFallback({
            mechanismDao.deleteByUid(mechanism.p())
            true
        }, false)
    }

    override fun h(account: a_2): List<q0_2> {
        return runWithFallback({
            mechanismDao.getByAccountId(account.id).mapNotNull {
                q0_2.k(it.json)
            }
        }, emptyList())
    }

    override fun k(mechanismUID: String): q0_2? {
        return runWithFallback({
            mechanismDao.getByUid(mechanismUID)?.let { q0_2.k(it.json) }
        }, null)
    }

    override fun o(mechanism: q0_2): Boolean {
        return runWithFallback({
            mechanismDao.insert(
                MechanismEntity(
                    mechanism.p(),
                    mechanism.m(),
                    mechanism.d()
                )
            )
            true
        }, false)
    }

    override fun p(token: h1_2?): Boolean {
        return runWithFallback({
            // A null token means clear: the stored token is deleted rather than a new one
            // inserted.
            if (token != null) {
                pushTokenDao.insert(
                    PushDeviceTokenEntity(
                        tokenId = token.m(),
                        timeAdded = token.l().timeInMillis
                    )
                )
            } else {
                PushDeviceTokenDao.PushTokenDaoCompanion.delete(pushTokenDao, null, 1, null)
            }
            true
        }, false)
    }

    /**
     * Runs [block] on the single database thread. Any failure yields [fallback];
     * a corrupted database file is deleted first.
     */
    private fun <T> runWithFallback(block: () -> T, fallback: T): T {
        return try {
            executor.submit(Callable { block() }).get()
        } catch (e: ExecutionException) {
            // submit().get() wraps the block's exception, so corruption is recognised by
            // inspecting the cause.
            val cause = e.cause
            if (cause is SQLiteNotADatabaseException) {
                Timber.e(cause, "Detected database corruption, deleting file")
                // Removing the file means later calls start without the unreadable data; this call
                // still returns fallback.
                deleteDatabaseFile()
            } else {
                Timber.e(e, "Database operation failed, returning fallback")
            }
            fallback
        } catch (e: SQLiteNotADatabaseException) {
            Timber.e(e, "Detected database corruption on direct access, deleting file")
            deleteDatabaseFile()
            fallback
        } catch (e: Throwable) {
            Timber.e(e, "Unexpected error in DB operation, returning fallback")
            fallback
        }
    }

    private fun deleteDatabaseFile() {
        try {
            // deleteDatabase returns false when nothing was removed, and that result is only
            // logged, never passed back.
            val deleted = context.deleteDatabase("braleDex_secure.db")
            Timber.i("Database delete attempted, success? %b", deleted)
        } catch (e: Throwable) {
            // Errors here are swallowed so that handling corruption cannot itself throw out of
            // runWithFallback.
            Timber.e(e, "Error while attempting to delete database file")
        }
    }
}
