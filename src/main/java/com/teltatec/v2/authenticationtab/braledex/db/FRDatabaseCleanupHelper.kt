/*
 * Empties every table of the injected FRAuthDatabase off the main thread, and if the store turns
 * out not to be a readable database, deletes the "braleDex_secure.db" file instead.
 */
package com.teltatec.v2.authenticationtab.braledex.db

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SQLiteNotADatabaseException
import timber.log.Timber

/**
 * Utility class to handle cleanup of DB files
 */
@Singleton
class FRDatabaseCleanupHelper @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val db: FRAuthDatabase
) {
    /**
     * Deletes the database file; failures are only logged.
     */
    private fun deleteDatabaseFile() {
        try {
            // Context.deleteDatabase also removes the database's journal files and returns false
            // rather than throwing when there was nothing to delete.
            val deleted = context.deleteDatabase("braleDex_secure.db")
            Timber.i("Database delete attempted, success? %b", deleted)
        } catch (e: Throwable) {
            Timber.e(e, "Error while attempting to delete database file")
        }
    }

    /**
     * Runs on Dispatchers.IO so callers may invoke it from the main thread; no error is rethrown,
     * so callers cannot tell whether the data was cleared.
     */
    suspend fun clearEverything() = withContext(Dispatchers.IO) {
        try {
            db.clearAllTables()
        } catch (e: SQLiteNotADatabaseException) {
            Timber.e(e, "Detected corruption when clearing DB, attempting delete")
            deleteDatabaseFile()
        } catch (e: Throwable) {
            Timber.e(e, "Unexpected error when clearing DB")
        }
    }
}
