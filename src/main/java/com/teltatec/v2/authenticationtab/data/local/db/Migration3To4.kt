/*
 * Moves the schema from version 3 to 4 by adding a nullable dataCenter text column to
 * local_accounts, which existing rows get as NULL.
 */
package com.teltatec.v2.authenticationtab.data.local.db

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration3To4 : Migration(3, 4) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `local_accounts` ADD COLUMN `dataCenter` TEXT DEFAULT NULL")
    }
}
