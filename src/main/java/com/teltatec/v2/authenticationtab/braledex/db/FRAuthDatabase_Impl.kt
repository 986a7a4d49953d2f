/*
 * Implements FRAuthDatabase on Room with a four-table schema (accounts, mechanisms,
 * push_notifications, push_device_tokens) and hands out one lazily created DAO per table. The
 * delegate from createOpenDelegate creates or drops the tables and starts the invalidation tracker
 * when a connection opens. It also checks that each existing table matches the expected columns,
 * foreign keys and indices. The same four table names appear in createAllTables, dropAllTables,
 * onValidateSchema, the invalidation tracker and clearAllTables, so a table added or renamed in
 * one place must change in all of them. Every DAO receives this database instance and runs its
 * statements on its connections.
 */
package com.teltatec.v2.authenticationtab.braledex.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.teltatec.v2.authenticationtab.braledex.dao.AccountDao
import com.teltatec.v2.authenticationtab.braledex.dao.AccountDaoImpl
import com.teltatec.v2.authenticationtab.braledex.dao.MechanismDao
import com.teltatec.v2.authenticationtab.braledex.dao.MechanismDaoImpl
import com.teltatec.v2.authenticationtab.braledex.dao.PushDeviceTokenDao
import com.teltatec.v2.authenticationtab.braledex.dao.PushDeviceTokenDaoImpl
import com.teltatec.v2.authenticationtab.braledex.dao.PushNotificationDao
import com.teltatec.v2.authenticationtab.braledex.dao.PushNotificationDaoImpl
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class FRAuthDatabase_Impl : FRAuthDatabase() {
  /**
   * Each DAO is built on first access and reused afterwards. Kotlin's default synchronized lazy
   * mode means concurrent first calls still share a single instance.
   */
  private val accountDao: Lazy<AccountDao> = lazy {
    AccountDaoImpl(this)
  }

  private val mechanismDao: Lazy<MechanismDao> = lazy {
    MechanismDaoImpl(this)
  }

  private val pushNotificationDao: Lazy<PushNotificationDao> = lazy {
    PushNotificationDaoImpl(this)
  }

  private val pushDeviceTokenDao: Lazy<PushDeviceTokenDao> = lazy {
    PushDeviceTokenDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version. The two strings are the identity hashes Room
    // compares with the value stored in room_master_table, and the first one is also written there
    // by createAllTables.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "25bd4508c0eda4e14b0fafb776cf686e", "6373986064374934a84239339bb73c28") {
      // Every statement uses IF NOT EXISTS, so running it on a database that already has these
      // tables or indexes leaves them as they are.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`id` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `mechanisms` (`mechanismUID` TEXT NOT NULL, `accountId` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`mechanismUID`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `push_notifications` (`id` TEXT NOT NULL, `mechanismUID` TEXT NOT NULL, `messageId` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // These two non-unique indexes serve PushNotificationDaoImpl's WHERE mechanismUID = ? and
        // WHERE messageId = ? queries. onValidateSchema expects both, with these exact names.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_push_notifications_mechanismUID` ON `push_notifications` (`mechanismUID`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_push_notifications_messageId` ON `push_notifications` (`messageId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `push_device_tokens` (`id` TEXT NOT NULL, `tokenId` TEXT NOT NULL, `timeAdded` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the same hash string passed as the delegate's first argument, so the two copies
        // must stay identical.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '25bd4508c0eda4e14b0fafb776cf686e')")
      }

      // Drops only the four data tables. room_master_table and the index definitions are not
      // dropped by name, and dropping push_notifications removes its indexes with it.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `accounts`")
        connection.execSQL("DROP TABLE IF EXISTS `mechanisms`")
        connection.execSQL("DROP TABLE IF EXISTS `push_notifications`")
        connection.execSQL("DROP TABLE IF EXISTS `push_device_tokens`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Connects the invalidation tracker to this connection so that later writes to the four
      // tables can notify observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes FTS sync triggers before a migration runs. None of the tables created here are
        // FTS tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table, reads the actual one from the connection,
      // and compares them. It returns a failed result for the first table that differs, with the
      // expected and found descriptions in the message. Tables are checked in the order accounts,
      // mechanisms, push_notifications, push_device_tokens.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsAccounts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // In TableInfo.Column, the boolean is notNull and the integer is the column's 1-based
        // position in the primary key, where 0 means not part of it. So here id is the only
        // primary-key column and json is an ordinary NOT NULL column.
        _columnsAccounts.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccounts.put("json", TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAccounts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAccounts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAccounts: TableInfo = TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts,
            _indicesAccounts)
        val _existingAccounts: TableInfo = read(connection, "accounts")
        // TableInfo equality covers columns, foreign keys and indices. A changed column type, a
        // dropped NOT NULL or an extra index on the table therefore fails validation.
        if (!_infoAccounts.equals(_existingAccounts)) {
          return ValidationResult(false, """
              |accounts(com.teltatec.v2.authenticationtab.braledex.entities.FRAccountEntity).
              | Expected:
              |""".trimMargin() + _infoAccounts + """
              |
              | Found:
              |""".trimMargin() + _existingAccounts)
        }
        val _columnsMechanisms: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMechanisms.put("mechanismUID", TableInfo.Column("mechanismUID", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMechanisms.put("accountId", TableInfo.Column("accountId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMechanisms.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMechanisms: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMechanisms: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMechanisms: TableInfo = TableInfo("mechanisms", _columnsMechanisms,
            _foreignKeysMechanisms, _indicesMechanisms)
        val _existingMechanisms: TableInfo = read(connection, "mechanisms")
        if (!_infoMechanisms.equals(_existingMechanisms)) {
          return ValidationResult(false, """
              |mechanisms(com.teltatec.v2.authenticationtab.braledex.entities.FRMechanismEntity).
              | Expected:
              |""".trimMargin() + _infoMechanisms + """
              |
              | Found:
              |""".trimMargin() + _existingMechanisms)
        }
        val _columnsPushNotifications: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPushNotifications.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotifications.put("mechanismUID", TableInfo.Column("mechanismUID", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotifications.put("messageId", TableInfo.Column("messageId", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotifications.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPushNotifications: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPushNotifications: MutableSet<TableInfo.Index> = mutableSetOf()
        // These expected indices must mirror createAllTables: each is non-unique and covers one
        // column in ascending order.
        _indicesPushNotifications.add(TableInfo.Index("index_push_notifications_mechanismUID",
            false, listOf("mechanismUID"), listOf("ASC")))
        _indicesPushNotifications.add(TableInfo.Index("index_push_notifications_messageId", false,
            listOf("messageId"), listOf("ASC")))
        val _infoPushNotifications: TableInfo = TableInfo("push_notifications",
            _columnsPushNotifications, _foreignKeysPushNotifications, _indicesPushNotifications)
        val _existingPushNotifications: TableInfo = read(connection, "push_notifications")
        if (!_infoPushNotifications.equals(_existingPushNotifications)) {
          return ValidationResult(false, """
              |push_notifications(com.teltatec.v2.authenticationtab.braledex.entities.FRPushNotificationEntity).
              | Expected:
              |""".trimMargin() + _infoPushNotifications + """
              |
              | Found:
              |""".trimMargin() + _existingPushNotifications)
        }
        val _columnsPushDeviceTokens: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPushDeviceTokens.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushDeviceTokens.put("tokenId", TableInfo.Column("tokenId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // timeAdded is the only INTEGER column in the schema, and every other column is TEXT.
        _columnsPushDeviceTokens.put("timeAdded", TableInfo.Column("timeAdded", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPushDeviceTokens: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPushDeviceTokens: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPushDeviceTokens: TableInfo = TableInfo("push_device_tokens",
            _columnsPushDeviceTokens, _foreignKeysPushDeviceTokens, _indicesPushDeviceTokens)
        val _existingPushDeviceTokens: TableInfo = read(connection, "push_device_tokens")
        if (!_infoPushDeviceTokens.equals(_existingPushDeviceTokens)) {
          return ValidationResult(false, """
              |push_device_tokens(com.teltatec.v2.authenticationtab.braledex.entities.PushDeviceTokenEntity).
              | Expected:
              |""".trimMargin() + _infoPushDeviceTokens + """
              |
              | Found:
              |""".trimMargin() + _existingPushDeviceTokens)
        }
        // Reached only when all four tables matched their expected definitions.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No shadow tables or views are mapped. The tracker watches the four tables by name, the same
   * list clearAllTables clears.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "accounts", "mechanisms",
        "push_notifications", "push_device_tokens")
  }

  public override fun clearAllTables() {
    // Deletes all rows from the four tables. The false argument tells Room the schema has no
    // foreign keys, which matches the empty foreign-key sets in onValidateSchema.
    super.performClear(false, "accounts", "mechanisms", "push_notifications", "push_device_tokens")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports. For
   * PushNotificationDao that list is empty.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AccountDao::class, AccountDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(MechanismDao::class, MechanismDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(PushNotificationDao::class, PushNotificationDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(PushDeviceTokenDao::class, PushDeviceTokenDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are registered, and createAutoMigrations below returns an empty list,
   * so Room has no automatic migrations for this version-1 schema.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the same lazily built instance on every call.
   */
  public override fun accountDao(): AccountDao = accountDao.value

  public override fun mechanismDao(): MechanismDao = mechanismDao.value

  public override fun pushNotificationDao(): PushNotificationDao = pushNotificationDao.value

  public override fun pushDeviceTokenDao(): PushDeviceTokenDao = pushDeviceTokenDao.value
}
