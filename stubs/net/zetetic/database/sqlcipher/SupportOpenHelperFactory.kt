// Stand-in for SQLCipher (net.zetetic:sqlcipher-android), whose native library cannot load on a
// Linux JVM: the open-helper factory Room is given. It hands the work on to the framework's SQLite
// (no page encryption). What SQLCipher does with a key it keeps: the key's digest is bound to the
// file (PRAGMA application_id) when the file is created, a later open with another key, or of a
// file that is not a database, fails with SQLiteNotADatabaseException and leaves the file in place.
package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.nio.ByteBuffer
import java.security.MessageDigest

class SupportOpenHelperFactory(private val password: ByteArray) : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(KeyedCallback(configuration.callback, keyId(password)))
                .noBackupDirectory(configuration.useNoBackupDirectory)
                .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                .build()
        )

    private class KeyedCallback(
        private val inner: SupportSQLiteOpenHelper.Callback,
        private val keyId: Int,
    ) : SupportSQLiteOpenHelper.Callback(inner.version) {

        override fun onConfigure(db: SupportSQLiteDatabase) {
            val stored = db.query("PRAGMA application_id").use { if (it.moveToFirst()) it.getInt(0) else 0 }
            val fresh = db.query("PRAGMA user_version").use { if (it.moveToFirst()) it.getInt(0) else 0 } == 0
            when {
                stored == keyId -> Unit
                stored == 0 && fresh -> db.execSQL("PRAGMA application_id = $keyId")
                else -> throw SQLiteNotADatabaseException()
            }
            inner.onConfigure(db)
        }

        override fun onCreate(db: SupportSQLiteDatabase) = inner.onCreate(db)

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
            inner.onUpgrade(db, oldVersion, newVersion)

        override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
            inner.onDowngrade(db, oldVersion, newVersion)

        override fun onOpen(db: SupportSQLiteDatabase) = inner.onOpen(db)

        // The framework calls this for a file it cannot read and would delete the file; SQLCipher
        // reports it instead.
        override fun onCorruption(db: SupportSQLiteDatabase) = throw SQLiteNotADatabaseException()
    }

    private companion object {
        fun keyId(password: ByteArray): Int =
            ByteBuffer.wrap(MessageDigest.getInstance("SHA-256").digest(password)).int.let { if (it == 0) 1 else it }
    }
}
