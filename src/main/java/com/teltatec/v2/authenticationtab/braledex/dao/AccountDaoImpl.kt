/*
 * Implements the account queries over a RoomDatabase by passing each one as a lambda to
 * performBlocking, which supplies a read-only connection for the three reads and a transactional
 * one for the insert and the delete. Each lambda prepares one statement, binds the id where there
 * is one, steps through the result and closes the statement in a finally block, so it is released
 * even when reading fails. Every insert reuses the single adapter built in the constructor.
 */
package com.teltatec.v2.authenticationtab.braledex.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import app.data.entity.AccountEntity
import kotlin.reflect.KClass

@Suppress(
    "UNCHECKED_CAST",
    "LocalVariableName",
    "REDUNDANT_PROJECTION",
    "DEPRECATION",
    "REMOVAL",
)
public class AccountDaoImpl(
    __db: RoomDatabase,
)  : AccountDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfAccountEntity: EntityInsertAdapter<AccountEntity>

    init {
        // The constructor parameter shadows the property of the same name, so the property has to
        // be reached through this.
        this.__db = __db
        this.__insertAdapterOfAccountEntity = object : EntityInsertAdapter<AccountEntity>() {
            // A row that conflicts with an existing one on a key is deleted and replaced rather
            // than raising an error, which matches OnConflictStrategy.REPLACE on the interface.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `accounts` (`id`,`json`) VALUES (?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: AccountEntity) {
                // Parameter indexes start at 1 and follow the column order in the VALUES list, so
                // id binds to 1 and json binds to 2.
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.json)
            }
        }
    }

    public override fun insert(entity: AccountEntity): Unit = performBlocking(__db, false, true, { _connection ->
        __insertAdapterOfAccountEntity.insert(_connection, entity)
    })

    public override fun getAll(): List<AccountEntity> {
        val _sql: String = "SELECT * FROM accounts"
        return performBlocking(__db, true, false, { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are looked up by name, so the column order that SELECT *
                // returns does not matter, and a missing column throws before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
                val _result: MutableList<AccountEntity> = mutableListOf<AccountEntity>()
                // step returns false once it has passed the last row, so an empty table gives an
                // empty list.
                while (_stmt.step()) {
                    val _item: AccountEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpJson: String
                    _tmpJson = _stmt.getText(_columnIndexOfJson)
                    _item = AccountEntity(_tmpId,_tmpJson)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    public override fun getById(id: String): AccountEntity? {
        val _sql: String = "SELECT * FROM accounts WHERE id = ?"
        return performBlocking(__db, true, false, { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
                // Only the first row is read, and the result is null when no row has that id.
                val _result: AccountEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpJson: String
                    _tmpJson = _stmt.getText(_columnIndexOfJson)
                    _result = AccountEntity(_tmpId,_tmpJson)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    public override fun deleteById(id: String): Int {
        val _sql: String = "DELETE FROM accounts WHERE id = ?"
        return performBlocking(__db, false, true, { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                _stmt.step()
                // Returns the number of rows the delete removed, so callers get 0 when no account
                // had that id.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        })
    }

    public override fun count(): Int {
        val _sql: String = "SELECT COUNT(*) FROM accounts"
        return performBlocking(__db, true, false, { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Int
                // The COUNT(*) value is read as a long from column 0 and narrowed to Int, and the
                // result falls back to 0 if step yields no row.
                if (_stmt.step()) {
                    _result = _stmt.getLong(0).toInt()
                } else {
                    _result = 0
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
