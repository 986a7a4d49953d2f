package app.migrations

import android.content.Context
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.teltatec.pingid.R

/**
 * Version 2 adds the editable account name. Organisations of the app's own server (PING_ID) take
 * the name such rows get when they are created ("Organization", localized); other rows start empty.
 */
class MIGRATION_1_2(private val context: Context) : Migration(1, 2) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `local_accounts` ADD COLUMN `editedAccountName` TEXT NOT NULL DEFAULT ''")
        connection.prepare("UPDATE `local_accounts` SET `editedAccountName` = ? WHERE `dataType` = ?").use {
            it.bindText(1, context.getString(R.string.organization))
            it.bindText(2, "PING_ID")
            it.step()
        }
    }
}

/**
 * Version 3 adds the creation time that marks an account as newly added; existing rows are not new.
 */
class MIGRATION_2_3 : Migration(2, 3) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `local_accounts` ADD COLUMN `creationTimestamp` INTEGER DEFAULT NULL")
    }
}
