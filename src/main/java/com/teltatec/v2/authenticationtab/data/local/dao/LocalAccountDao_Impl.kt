/*
 * Maps LocalAccount objects to rows of the local_accounts SQLite table and back, using connections
 * taken from one RoomDatabase. Writes go through two statement adapters built once in init: one
 * replaces whole rows across eleven columns, and one deletes rows by id. Reads run SELECT * and
 * rebuild each LocalAccount column by column. The AccountType and MainEntityType fields are
 * decoded with the same StringListConverter that encoded them, so text written by insert is the
 * text read back later. getAll returns a Flow that queries again whenever the table changes, while
 * the other calls suspend. Three methods run the interface's own bodies inside a single
 * transaction.
 */
package com.teltatec.v2.authenticationtab.data.local.dao

import app.accounts.AccountType
import app.accounts.LocalAccount
import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import converters.StringListConverter
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "SUSPICIOUS_COLLECTION_REMOVE_ACTION")
@Instrumented
@StabilityInferred(parameters = 0)
public class LocalAccountDao_Impl(
  __db: RoomDatabase,
) : LocalAccountDao {
  /**
   * Every query, write and transaction in this class runs against this database, which the
   * constructor supplies.
   */
  private val __db: RoomDatabase

  /**
   * This single converter instance is shared by the insert adapter and every read and filter
   * below. Encoding and decoding therefore always use the same text forms for AccountType and
   * MainEntityType.
   */
  private val __converters: StringListConverter = StringListConverter()

  /**
   * This adapter is built once in init and reused by insert and insertAll. Each call binds a fresh
   * entity into its prepared statement.
   */
  private val __insertAdapterOfLocalAccount: EntityInsertAdapter<LocalAccount>

  /**
   * This adapter deletes by the id column only. The other fields of the LocalAccount passed in are
   * ignored.
   */
  private val __deleteAdapterOfLocalAccount: EntityDeleteOrUpdateAdapter<LocalAccount>
  init {
    this.__db = __db
    this.__insertAdapterOfLocalAccount = object : EntityInsertAdapter<LocalAccount>() {
      // OR REPLACE makes a row that clashes on a unique or primary key be deleted and rewritten,
      // so inserting an existing account overwrites it instead of failing. The column order here
      // must match the placeholder numbers in bind, 1 through 11.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `local_accounts` (`id`,`issuer`,`editedIssuer`,`editedAccountName`,`accountType`,`creationTimestamp`,`dataType`,`imageURL`,`iconPlaceholderValue`,`dataCenter`,`isUnpairEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Non-null fields are bound directly. The three nullable fields (creationTimestamp,
      // imageURL, dataCenter) are checked first and bound as SQL NULL when absent, so reads can
      // restore them as null with isNull.
      protected override fun bind(statement: SQLiteStatement, entity: LocalAccount) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.issuer)
        statement.bindText(3, entity.editedIssuer)
        statement.bindText(4, entity.editedAccountName)
        // The account type is stored as text produced by the converter. Reads decode it with
        // toAccountType, so the two conversions must stay inverse to each other.
        statement.bindText(5, __converters.fromAccountType(entity.accountType))
        val _tmpCreationTimestampValue: Long? = entity.creationTimestamp
        if (_tmpCreationTimestampValue == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpCreationTimestampValue)
        }
        statement.bindText(7, __converters.fromEntityType(entity.dataType))
        val _tmpImageUrlValue: String? = entity.imageURL
        if (_tmpImageUrlValue == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpImageUrlValue)
        }
        // The Int is widened to a Long for binding. Reads narrow it back with toInt, so any value
        // written here returns unchanged.
        statement.bindLong(9, entity.iconPlaceholderValue.toLong())
        val _tmpDataCenterName: String? = entity.dataCenter
        if (_tmpDataCenterName == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpDataCenterName)
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0. Reads treat any nonzero
        // value as true.
        val _tmp: Int = if (entity.isUnpairEnabled) 1 else 0
        statement.bindLong(11, _tmp.toLong())
      }
    }
    this.__deleteAdapterOfLocalAccount = object : EntityDeleteOrUpdateAdapter<LocalAccount>() {
      // A matching row is removed. If no row has the given id, the statement simply changes
      // nothing.
      protected override fun createQuery(): String = "DELETE FROM `local_accounts` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LocalAccount) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * The arguments mean not read-only and inside a transaction. The single row is therefore written
   * on a writable connection and committed as one unit.
   */
  public override suspend fun insert(account: LocalAccount): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfLocalAccount.insert(_connection, account)
  }

  /**
   * All accounts in the list are written within one transaction, so a failure partway leaves none
   * of them committed. An empty list writes nothing.
   */
  public override suspend fun insertAll(accounts: List<LocalAccount>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLocalAccount.insert(_connection, accounts)
  }

  public override suspend fun delete(account: LocalAccount): Unit = performSuspending(__db, false,
      true) { _connection ->
    __deleteAdapterOfLocalAccount.handle(_connection, account)
  }

  /**
   * The Flow emits a new full list each time local_accounts is modified, because that table is the
   * only one named for change tracking. An empty table yields an empty list, not null.
   */
  public override fun getAll(): Flow<List<LocalAccount>> {
    val _sql: String = "SELECT * FROM local_accounts"
    return createFlow(__db, false, arrayOf("local_accounts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name from the SELECT * result, so schema column order
        // does not matter. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIssuerName: Int = getColumnIndexOrThrow(_stmt, "issuer")
        val _columnIndexOfEditedIssuerValue: Int = getColumnIndexOrThrow(_stmt, "editedIssuer")
        val _columnIndexOfEditedAccountNameValue: Int = getColumnIndexOrThrow(_stmt,
            "editedAccountName")
        val _columnIndexOfAccountTypeField: Int = getColumnIndexOrThrow(_stmt, "accountType")
        val _columnIndexOfCreationTimestampValue: Int = getColumnIndexOrThrow(_stmt,
            "creationTimestamp")
        val _columnIndexOfDataTypeValue: Int = getColumnIndexOrThrow(_stmt, "dataType")
        val _columnIndexOfImageUrlValue: Int = getColumnIndexOrThrow(_stmt, "imageURL")
        val _columnIndexOfIconPlaceholder: Int = getColumnIndexOrThrow(_stmt,
            "iconPlaceholderValue")
        val _columnIndexOfDataCenterName: Int = getColumnIndexOrThrow(_stmt, "dataCenter")
        val _columnIndexOfIsUnpairEnabledValue: Int = getColumnIndexOrThrow(_stmt,
            "isUnpairEnabled")
        val _result: MutableList<LocalAccount> = mutableListOf()
        // Each step advances to the next row until it returns false. The rows are returned in
        // whatever order SQLite yields them, since the query has no ORDER BY.
        while (_stmt.step()) {
          val _item: LocalAccount
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpIssuerName: String
          _tmpIssuerName = _stmt.getText(_columnIndexOfIssuerName)
          val _tmpEditedIssuerValue: String
          _tmpEditedIssuerValue = _stmt.getText(_columnIndexOfEditedIssuerValue)
          val _tmpEditedAccountNameValue: String
          _tmpEditedAccountNameValue = _stmt.getText(_columnIndexOfEditedAccountNameValue)
          val _tmpAccountTypeField: AccountType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAccountTypeField)
          // The stored text is decoded back into an AccountType. Text the converter cannot
          // recognise is left to toAccountType to handle.
          _tmpAccountTypeField = __converters.toAccountType(_tmp)
          val _tmpCreationTimestampValue: Long?
          if (_stmt.isNull(_columnIndexOfCreationTimestampValue)) {
            _tmpCreationTimestampValue = null
          } else {
            _tmpCreationTimestampValue = _stmt.getLong(_columnIndexOfCreationTimestampValue)
          }
          val _tmpDataTypeValue: MainEntityType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfDataTypeValue)
          _tmpDataTypeValue = __converters.toEntityType(_tmp_1)
          val _tmpImageUrlValue: String?
          if (_stmt.isNull(_columnIndexOfImageUrlValue)) {
            _tmpImageUrlValue = null
          } else {
            _tmpImageUrlValue = _stmt.getText(_columnIndexOfImageUrlValue)
          }
          val _tmpIconPlaceholder: Int
          // The stored value was written from an Int, so narrowing it with toInt restores the
          // original value.
          _tmpIconPlaceholder = _stmt.getLong(_columnIndexOfIconPlaceholder).toInt()
          val _tmpDataCenterName: String?
          if (_stmt.isNull(_columnIndexOfDataCenterName)) {
            _tmpDataCenterName = null
          } else {
            _tmpDataCenterName = _stmt.getText(_columnIndexOfDataCenterName)
          }
          val _tmpIsUnpairEnabledValue: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUnpairEnabledValue).toInt()
          // Any nonzero value counts as true. For example, a stored 1 becomes true and a stored 0
          // becomes false.
          _tmpIsUnpairEnabledValue = _tmp_2 != 0
          _item =
              LocalAccount(_tmpId,_tmpIssuerName,_tmpEditedIssuerValue,_tmpEditedAccountNameValue,_tmpAccountTypeField,_tmpCreationTimestampValue,_tmpDataTypeValue,_tmpImageUrlValue,_tmpIconPlaceholder,_tmpDataCenterName,_tmpIsUnpairEnabledValue)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing the statement in finally releases it even if a column lookup or conversion
        // throws partway through the rows.
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(id: String): LocalAccount? {
    val _sql: String = "SELECT * FROM local_accounts WHERE id = ?"
    // The arguments mean read-only and not in a transaction, since this is a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIssuerName: Int = getColumnIndexOrThrow(_stmt, "issuer")
        val _columnIndexOfEditedIssuerValue: Int = getColumnIndexOrThrow(_stmt, "editedIssuer")
        val _columnIndexOfEditedAccountNameValue: Int = getColumnIndexOrThrow(_stmt,
            "editedAccountName")
        val _columnIndexOfAccountTypeField: Int = getColumnIndexOrThrow(_stmt, "accountType")
        val _columnIndexOfCreationTimestampValue: Int = getColumnIndexOrThrow(_stmt,
            "creationTimestamp")
        val _columnIndexOfDataTypeValue: Int = getColumnIndexOrThrow(_stmt, "dataType")
        val _columnIndexOfImageUrlValue: Int = getColumnIndexOrThrow(_stmt, "imageURL")
        val _columnIndexOfIconPlaceholder: Int = getColumnIndexOrThrow(_stmt,
            "iconPlaceholderValue")
        val _columnIndexOfDataCenterName: Int = getColumnIndexOrThrow(_stmt, "dataCenter")
        val _columnIndexOfIsUnpairEnabledValue: Int = getColumnIndexOrThrow(_stmt,
            "isUnpairEnabled")
        // Only the first row is read. If more rows somehow share the id, the rest are ignored.
        val _result: LocalAccount?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpIssuerName: String
          _tmpIssuerName = _stmt.getText(_columnIndexOfIssuerName)
          val _tmpEditedIssuerValue: String
          _tmpEditedIssuerValue = _stmt.getText(_columnIndexOfEditedIssuerValue)
          val _tmpEditedAccountNameValue: String
          _tmpEditedAccountNameValue = _stmt.getText(_columnIndexOfEditedAccountNameValue)
          val _tmpAccountTypeField: AccountType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAccountTypeField)
          _tmpAccountTypeField = __converters.toAccountType(_tmp)
          val _tmpCreationTimestampValue: Long?
          if (_stmt.isNull(_columnIndexOfCreationTimestampValue)) {
            _tmpCreationTimestampValue = null
          } else {
            _tmpCreationTimestampValue = _stmt.getLong(_columnIndexOfCreationTimestampValue)
          }
          val _tmpDataTypeValue: MainEntityType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfDataTypeValue)
          _tmpDataTypeValue = __converters.toEntityType(_tmp_1)
          val _tmpImageUrlValue: String?
          if (_stmt.isNull(_columnIndexOfImageUrlValue)) {
            _tmpImageUrlValue = null
          } else {
            _tmpImageUrlValue = _stmt.getText(_columnIndexOfImageUrlValue)
          }
          val _tmpIconPlaceholder: Int
          _tmpIconPlaceholder = _stmt.getLong(_columnIndexOfIconPlaceholder).toInt()
          val _tmpDataCenterName: String?
          if (_stmt.isNull(_columnIndexOfDataCenterName)) {
            _tmpDataCenterName = null
          } else {
            _tmpDataCenterName = _stmt.getText(_columnIndexOfDataCenterName)
          }
          val _tmpIsUnpairEnabledValue: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsUnpairEnabledValue).toInt()
          _tmpIsUnpairEnabledValue = _tmp_2 != 0
          _result =
              LocalAccount(_tmpId,_tmpIssuerName,_tmpEditedIssuerValue,_tmpEditedAccountNameValue,_tmpAccountTypeField,_tmpCreationTimestampValue,_tmpDataTypeValue,_tmpImageUrlValue,_tmpIconPlaceholder,_tmpDataCenterName,_tmpIsUnpairEnabledValue)
        } else {
          // If no row matches the id, the method returns null instead of throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs one UPDATE on a writable connection in a transaction. Example: with timestamp 1000, a row
   * holding 999 becomes NULL, while rows holding 1000 or already NULL stay as they are.
   */
  public override suspend fun clearCreationTimestampsBefore(timestamp: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE local_accounts SET creationTimestamp = null WHERE creationTimestamp IS NOT NULL AND creationTimestamp < ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, timestamp)
      // A single step executes the UPDATE. It produces no result rows, so the return value is not
      // needed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun upsertAndUpdateAccountList(
    accounts: List<LocalAccount>,
    updateAllAccounts: Boolean,
    listDao: LocalAccountListDao,
  ): Unit = performInTransactionSuspending(__db) {
    super@LocalAccountDao_Impl.upsertAndUpdateAccountList(accounts, updateAllAccounts, listDao)
  }

  public override suspend fun getAccountsByType(dataType: MainEntityType): List<LocalAccount> {
    val _sql: String = "SELECT * FROM local_accounts WHERE dataType = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The filter value goes through the same converter used when inserting. This way the text
        // compared in SQL matches the text stored in the dataType column.
        val _tmp: String = __converters.fromEntityType(dataType)
        _stmt.bindText(_argIndex, _tmp)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIssuerName: Int = getColumnIndexOrThrow(_stmt, "issuer")
        val _columnIndexOfEditedIssuerValue: Int = getColumnIndexOrThrow(_stmt, "editedIssuer")
        val _columnIndexOfEditedAccountNameValue: Int = getColumnIndexOrThrow(_stmt,
            "editedAccountName")
        val _columnIndexOfAccountTypeField: Int = getColumnIndexOrThrow(_stmt, "accountType")
        val _columnIndexOfCreationTimestampValue: Int = getColumnIndexOrThrow(_stmt,
            "creationTimestamp")
        val _columnIndexOfDataTypeValue: Int = getColumnIndexOrThrow(_stmt, "dataType")
        val _columnIndexOfImageUrlValue: Int = getColumnIndexOrThrow(_stmt, "imageURL")
        val _columnIndexOfIconPlaceholder: Int = getColumnIndexOrThrow(_stmt,
            "iconPlaceholderValue")
        val _columnIndexOfDataCenterName: Int = getColumnIndexOrThrow(_stmt, "dataCenter")
        val _columnIndexOfIsUnpairEnabledValue: Int = getColumnIndexOrThrow(_stmt,
            "isUnpairEnabled")
        val _result: MutableList<LocalAccount> = mutableListOf()
        while (_stmt.step()) {
          val _item: LocalAccount
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpIssuerName: String
          _tmpIssuerName = _stmt.getText(_columnIndexOfIssuerName)
          val _tmpEditedIssuerValue: String
          _tmpEditedIssuerValue = _stmt.getText(_columnIndexOfEditedIssuerValue)
          val _tmpEditedAccountNameValue: String
          _tmpEditedAccountNameValue = _stmt.getText(_columnIndexOfEditedAccountNameValue)
          val _tmpAccountTypeField: AccountType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfAccountTypeField)
          _tmpAccountTypeField = __converters.toAccountType(_tmp_1)
          val _tmpCreationTimestampValue: Long?
          if (_stmt.isNull(_columnIndexOfCreationTimestampValue)) {
            _tmpCreationTimestampValue = null
          } else {
            _tmpCreationTimestampValue = _stmt.getLong(_columnIndexOfCreationTimestampValue)
          }
          val _tmpDataTypeValue: MainEntityType
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfDataTypeValue)
          _tmpDataTypeValue = __converters.toEntityType(_tmp_2)
          val _tmpImageUrlValue: String?
          if (_stmt.isNull(_columnIndexOfImageUrlValue)) {
            _tmpImageUrlValue = null
          } else {
            _tmpImageUrlValue = _stmt.getText(_columnIndexOfImageUrlValue)
          }
          val _tmpIconPlaceholder: Int
          _tmpIconPlaceholder = _stmt.getLong(_columnIndexOfIconPlaceholder).toInt()
          val _tmpDataCenterName: String?
          if (_stmt.isNull(_columnIndexOfDataCenterName)) {
            _tmpDataCenterName = null
          } else {
            _tmpDataCenterName = _stmt.getText(_columnIndexOfDataCenterName)
          }
          val _tmpIsUnpairEnabledValue: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsUnpairEnabledValue).toInt()
          _tmpIsUnpairEnabledValue = _tmp_3 != 0
          _item =
              LocalAccount(_tmpId,_tmpIssuerName,_tmpEditedIssuerValue,_tmpEditedAccountNameValue,_tmpAccountTypeField,_tmpCreationTimestampValue,_tmpDataTypeValue,_tmpImageUrlValue,_tmpIconPlaceholder,_tmpDataCenterName,_tmpIsUnpairEnabledValue)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByType(dataType: MainEntityType): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM local_accounts WHERE dataType = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The entity type is encoded exactly as on insert, so only rows whose stored dataType text
      // matches are deleted. If no rows match, nothing is deleted.
      val _tmp: String = __converters.fromEntityType(dataType)
      _stmt.bindText(_argIndex, _tmp)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun deleteAllWithList(listDao: LocalAccountListDao): Unit =
      performInTransactionSuspending(__db) {
    super@LocalAccountDao_Impl.deleteAllWithList(listDao)
  }

  public override suspend fun deleteAccountsAndUpdateListByEntityType(dataType: MainEntityType, listDao: LocalAccountListDao): Unit =
      performInTransactionSuspending(__db) {
    super@LocalAccountDao_Impl.deleteAccountsAndUpdateListByEntityType(dataType, listDao)
  }

  /**
   * Removes every row in local_accounts without touching listDao. deleteAllWithList is the variant
   * that also involves the list.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM local_accounts"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The converter is constructed directly in this class, so the database does not need to supply
     * any converter instances here.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
