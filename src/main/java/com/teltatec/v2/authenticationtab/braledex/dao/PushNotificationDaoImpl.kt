/*
 * Reads and writes rows of the push_notifications table through a RoomDatabase, mapping each row's
 * four text columns (id, mechanismUID, messageId, json) to and from PushNotificationEntity. Every
 * method runs its work through performBlocking on the shared __db. insert and deleteById run as
 * writes inside a transaction. The three lookups and getAll run read-only without one. Each query
 * prepares one SQLiteStatement, binds its single argument at index 1, resolves column indexes by
 * name, steps through the rows and closes the statement in a finally block, while inserts go
 * through an adapter built once in init.
 */
package com.teltatec.v2.authenticationtab.braledex.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.data.entity.PushNotificationEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class PushNotificationDaoImpl(
  private val __db: RoomDatabase,
) : PushNotificationDao {
  /**
   * Assigned in init. Its INSERT OR REPLACE statement makes insert an upsert keyed on the primary
   * key id.
   */
  private val __insertAdapterOfPushNotificationEntity: EntityInsertAdapter<PushNotificationEntity>

  /**
   * Runs as a write (isReadOnly false) inside a transaction (true). An entity whose id is already
   * stored replaces that whole row, so its mechanismUID, messageId and json are all overwritten.
   */
  public override fun insert(entity: PushNotificationEntity): Unit = performBlocking(__db, false,
      true) { _connection ->
    __insertAdapterOfPushNotificationEntity.insert(_connection, entity)
  }

  /**
   * Returns how many rows the delete removed, read from the connection's changed-row count after
   * the single step. Because id is the table's primary key, the result is 1 when the id exists and
   * 0 when it does not. For example, deleting an unknown id leaves the table unchanged and returns
   * 0.
   */
  public override fun deleteById(id: String): Int {
    val _sql: String = "DELETE FROM push_notifications WHERE id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        // Closing in finally releases the statement even when binding or step throws, before
        // performBlocking finishes the transaction.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row whose mechanismUID equals the argument, in whatever order SQLite yields
   * them. No match gives an empty list, not null.
   */
  public override fun getByMechanismUid(mechanismUid: String): List<PushNotificationEntity> {
    val _sql: String = "SELECT * FROM push_notifications WHERE mechanismUID = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mechanismUid)
        // Column positions are looked up by name once, before any row is read, so the reads below
        // do not depend on the column order of SELECT *. A missing column throws instead of
        // reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMechanismUID: Int = getColumnIndexOrThrow(_stmt, "mechanismUID")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _result: MutableList<PushNotificationEntity> = mutableListOf()
        // Each true from step is one row, and the loop ends when step returns false after the last
        // row.
        while (_stmt.step()) {
          val _item: PushNotificationEntity
          val _tmpId: String
          // getText is read without a null check because the table declares all four columns NOT
          // NULL.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMechanismUID: String
          _tmpMechanismUID = _stmt.getText(_columnIndexOfMechanismUID)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          _item = PushNotificationEntity(_tmpId,_tmpMechanismUID,_tmpMessageId,_tmpJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads at most one row. messageId has a non-unique index, so when several rows share a
   * messageId only the first row SQLite returns is mapped and the rest are ignored. No match
   * returns null.
   */
  public override fun getByMessageId(messageId: String): PushNotificationEntity? {
    val _sql: String = "SELECT * FROM push_notifications WHERE messageId = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, messageId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMechanismUID: Int = getColumnIndexOrThrow(_stmt, "mechanismUID")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _result: PushNotificationEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMechanismUID: String
          _tmpMechanismUID = _stmt.getText(_columnIndexOfMechanismUID)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          _result = PushNotificationEntity(_tmpId,_tmpMechanismUID,_tmpMessageId,_tmpJson)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * id is the primary key, so at most one row can match, and no match returns null.
   */
  public override fun getById(id: String): PushNotificationEntity? {
    val _sql: String = "SELECT * FROM push_notifications WHERE id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMechanismUID: Int = getColumnIndexOrThrow(_stmt, "mechanismUID")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _result: PushNotificationEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMechanismUID: String
          _tmpMechanismUID = _stmt.getText(_columnIndexOfMechanismUID)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          _result = PushNotificationEntity(_tmpId,_tmpMechanismUID,_tmpMessageId,_tmpJson)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the whole table with no filter and no ORDER BY. An empty table yields an empty list.
   */
  public override fun getAll(): List<PushNotificationEntity> {
    val _sql: String = "SELECT * FROM push_notifications"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfMechanismUID: Int = getColumnIndexOrThrow(_stmt, "mechanismUID")
        val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "messageId")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _result: MutableList<PushNotificationEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PushNotificationEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpMechanismUID: String
          _tmpMechanismUID = _stmt.getText(_columnIndexOfMechanismUID)
          val _tmpMessageId: String
          _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          _item = PushNotificationEntity(_tmpId,_tmpMechanismUID,_tmpMessageId,_tmpJson)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs during construction, so the adapter exists before any DAO method can be called.
   */
  init {
    this.__insertAdapterOfPushNotificationEntity = object :
        EntityInsertAdapter<PushNotificationEntity>() {
      // The column order here fixes the bind positions 1 to 4 used in bind below, so changing one
      // means changing the other.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `push_notifications` (`id`,`mechanismUID`,`messageId`,`json`) VALUES (?,?,?,?)"

      // Binds the entity's fields in the same order as the column list in createQuery. All four
      // are bound as text, matching the TEXT NOT NULL columns.
      protected override fun bind(statement: SQLiteStatement, entity: PushNotificationEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.mechanismUID)
        statement.bindText(3, entity.messageId)
        statement.bindText(4, entity.json)
      }
    }
  }

  public companion object {
    /**
     * Reports no type converters for this DAO. The database's getRequiredTypeConverterClasses
     * collects this list.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
