/*
 * Stores and watches a single row of account ids in the local_account_list table through Room.
 * upsert turns the id list into text with StringListConverter and writes it with INSERT OR
 * REPLACE, and deleteAll empties the table. observe turns a read of row 0 into a Flow that Room
 * re-runs whenever the table changes, parsing the text back into a list.
 */
package com.teltatec.v2.authenticationtab.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.newrelic.agent.android.instrumentation.Instrumented

import app.accounts.LocalAccountList

import converters.StringListConverter

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Instrumented
class LocalAccountListDaoImpl(
    private val __db: RoomDatabase,
) : LocalAccountListDao {
  /**
   * bind reads accountIdsConverter, which is declared and initialized after this adapter; that
   * works only because bind runs at insert time, after construction has finished.
   */
  private val __insertAdapterOfLocalAccountList: EntityInsertAdapter<LocalAccountList> = object : EntityInsertAdapter<LocalAccountList>() {
    // REPLACE makes a write with an existing id overwrite that row, so upsert keeps one row per
    // id.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `local_account_list` (`id`,`accountIds`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: LocalAccountList) {
      statement.bindLong(1, entity.id.toLong())
      val _tmp: String = accountIdsConverter.fromList(entity.accountIds)
      statement.bindText(2, _tmp)
    }
  }

  private val accountIdsConverter: StringListConverter = StringListConverter()

  /**
   * Runs as a write inside a transaction.
   */
  public override suspend fun upsert(entity: LocalAccountList): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalAccountList.insert(_connection, entity)
  }

  /**
   * Removes every row; observe then emits null.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM local_account_list"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public override fun observe(): Flow<LocalAccountList?> = createFlow(__db, false, arrayOf("local_account_list")) { _connection ->
    val _sql: String = "SELECT * FROM local_account_list WHERE id = 0"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfAccountIds: Int = getColumnIndexOrThrow(_stmt, "accountIds")
      val _result: LocalAccountList?
      if (_stmt.step()) {
        val _tmpId: Int
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        val _tmpAccountIds: List<String>
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfAccountIds)
        _tmpAccountIds = accountIdsConverter.toList(_tmp)
        _result = LocalAccountList(_tmpId, _tmpAccountIds)
      } else {
        _result = null
      }
      _result
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
