// Stand-in for SQLCipher (net.zetetic:sqlcipher-android), whose native library cannot load on a
// Linux JVM: the error raised when a file is not a database or the key does not open it.
package net.zetetic.database.sqlcipher

import android.database.sqlite.SQLiteException

open class SQLiteNotADatabaseException(message: String? = "file is not a database") : SQLiteException(message)
