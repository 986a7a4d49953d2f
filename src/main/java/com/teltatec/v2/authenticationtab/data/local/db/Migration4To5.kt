/*
 * Moves the schema from version 4 to 5 by adding a non-null isUnpairEnabled integer column to
 * local_accounts; SQLite requires the default, which sets existing rows to 1.
 */
package com.teltatec.v2.authenticationtab.data.local.db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration4To5 : Migration(4, 5) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `local_accounts` ADD COLUMN `isUnpairEnabled` INTEGER NOT NULL DEFAULT 1")
    }
}
