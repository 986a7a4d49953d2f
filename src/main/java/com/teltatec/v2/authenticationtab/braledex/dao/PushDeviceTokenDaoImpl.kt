/*
 * Implements the push device token queries over a RoomDatabase and routes each call through
 * performBlocking. The lookup runs on a read-only connection, and the insert and the delete run
 * inside a transaction. Statements are prepared on each call and closed in a finally block, while
 * inserts reuse the one adapter built in the constructor. Each row maps to a PushDeviceTokenEntity
 * with two text columns and one integer timestamp column.
 */
package com.teltatec.v2.authenticationtab.braledex.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import app.data.entity.PushDeviceTokenEntity
import kotlin.reflect.KClass

@Suppress(
    "UNCHECKED_CAST",
    "LocalVariableName",
    "REDUNDANT_PROJECTION",
    "DEPRECATION",
    "REMOVAL",
)
public class PushDeviceTokenDaoImpl(
    __db: RoomDatabase,
) : PushDeviceTokenDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfPushDeviceTokenEntity: EntityInsertAdapter<PushDeviceTokenEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfPushDeviceTokenEntity = object : EntityInsertAdapter<PushDeviceTokenEntity>() {
            // Any row that conflicts on a key is replaced, so inserting an entity that clashes
            // with a stored one overwrites it instead of failing.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `push_device_tokens` (`id`,`tokenId`,`timeAdded`) VALUES (?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: PushDeviceTokenEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.tokenId)
                // timeAdded is bound as a 64-bit integer, unlike the two text fields.
                statement.bindLong(3, entity.timeAdded)
            }
        }
    }

    public override fun insert(entity: PushDeviceTokenEntity): Unit = performBlocking(__db, false, true, { _connection ->
        __insertAdapterOfPushDeviceTokenEntity.insert(_connection, entity)
    })

    /**
     * Unlike the deletes in the account and mechanism DAOs, this one returns no row count, so
     * deleting an id that is not stored does nothing and reports nothing.
     */
    public override fun delete(id: String) {
        val _sql: String = "DELETE FROM push_device_tokens WHERE id = ?"
        return performBlocking(__db, false, true, { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                // A single step runs the DELETE, and its Boolean result is discarded because the
                // method returns Unit.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    public override fun get(id: String): PushDeviceTokenEntity? {
        val _sql: String = "SELECT * FROM push_device_tokens WHERE id = ?"
        return performBlocking(__db, true, false, { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTokenId: Int = getColumnIndexOrThrow(_stmt, "tokenId")
                // Column positions are found by name before the statement is stepped, so a table
                // without timeAdded throws instead of reading some other column.
                val _columnIndexOfTimeAdded: Int = getColumnIndexOrThrow(_stmt, "timeAdded")
                // Only the first matching row is read, and no match returns null.
                val _result: PushDeviceTokenEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTokenId: String
                    _tmpTokenId = _stmt.getText(_columnIndexOfTokenId)
                    val _tmpTimeAdded: Long
                    _tmpTimeAdded = _stmt.getLong(_columnIndexOfTimeAdded)
                    _result = PushDeviceTokenEntity(_tmpId,_tmpTokenId,_tmpTimeAdded)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
