/*
 * Implements the mechanism queries over a RoomDatabase by passing each operation as a lambda to
 * performBlocking. The two lookups get a read-only connection, and the insert and the delete run
 * on a connection inside a transaction. Each lookup prepares a statement, binds its argument at
 * index 1, finds the three column positions by name and builds MechanismEntity values from the
 * text columns. The statement is closed in a finally block, and all inserts share the one adapter
 * created in the constructor.
 */
package com.teltatec.v2.authenticationtab.braledex.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.getTotalChangedRows
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import app.data.entity.MechanismEntity
import kotlin.reflect.KClass

@Suppress(
    "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "DEPRECATION", "REMOVAL"
)
public class MechanismDaoImpl(
     __db: RoomDatabase,
) : MechanismDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfMechanismEntity: EntityInsertAdapter<MechanismEntity>

    init {
        this.__db = __db
        this.__insertAdapterOfMechanismEntity = object : EntityInsertAdapter<MechanismEntity>() {
            // INSERT OR REPLACE removes any row that conflicts on a key before it inserts, so
            // saving an entity that clashes with a stored row overwrites that row instead of
            // failing.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `mechanisms` (`mechanismUID`,`accountId`,`json`) VALUES (?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: MechanismEntity) {
                // Bind positions 1 to 3 follow the column list in the VALUES clause. If one order
                // changes without the other, fields are stored in the wrong columns.
                statement.bindText(1, entity.mechanismUID)
                statement.bindText(2, entity.accountId)
                statement.bindText(3, entity.json)
            }
        }
    }

    /**
     * The arguments false and true ask performBlocking for a writable connection inside a
     * transaction.
     */
    public override fun insert(entity: MechanismEntity): Unit = performBlocking(__db, false, true, { _connection ->
        __insertAdapterOfMechanismEntity.insert(_connection, entity)
    })

    public override fun getByAccountId(accountId: String): List<MechanismEntity> {
        val _sql: String = "SELECT * FROM mechanisms WHERE accountId = ?"
        // The arguments true and false ask for a read-only connection with no transaction, which
        // is enough for a single SELECT.
        return performBlocking(__db, true, false, { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, accountId)
                // Positions come from the statement's own column names, so a missing column throws
                // here instead of reading the wrong data.
                val _columnIndexOfMechanismUID: Int = getColumnIndexOrThrow(_stmt, "mechanismUID")
                val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
                val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
                val _result: MutableList<MechanismEntity> = mutableListOf<MechanismEntity>()
                // Every matching row is added, so an account with no mechanisms gives an empty
                // list rather than null.
                while (_stmt.step()) {
                    val _item: MechanismEntity
                    val _tmpMechanismUID: String
                    _tmpMechanismUID = _stmt.getText(_columnIndexOfMechanismUID)
                    val _tmpAccountId: String
                    _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
                    val _tmpJson: String
                    _tmpJson = _stmt.getText(_columnIndexOfJson)
                    _item = MechanismEntity(_tmpMechanismUID,_tmpAccountId,_tmpJson)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    public override fun getByUid(uid: String): MechanismEntity? {
        val _sql: String = "SELECT * FROM mechanisms WHERE mechanismUID = ?"
        return performBlocking(__db, true, false, { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, uid)
                val _columnIndexOfMechanismUID: Int = getColumnIndexOrThrow(_stmt, "mechanismUID")
                val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
                val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
                // At most one row is read, and a UID that matches nothing gives null.
                val _result: MechanismEntity?
                if (_stmt.step()) {
                    val _tmpMechanismUID: String
                    _tmpMechanismUID = _stmt.getText(_columnIndexOfMechanismUID)
                    val _tmpAccountId: String
                    _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
                    val _tmpJson: String
                    _tmpJson = _stmt.getText(_columnIndexOfJson)
                    _result = MechanismEntity(_tmpMechanismUID,_tmpAccountId,_tmpJson)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    public override fun deleteByUid(uid: String): Int {
        val _sql: String = "DELETE FROM mechanisms WHERE mechanismUID = ?"
        return performBlocking(__db, false, true, { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, uid)
                _stmt.step()
                // Returns the number of rows the delete changed, read from the connection after
                // the statement has been stepped once.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        })
    }

    public companion object {
        /**
         * The list of required converters is empty because every field maps straight to a text
         * column.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
