/*
 * Room row for the "accounts" table, keyed by id and holding a JSON string payload.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for accounts
 */
@Entity(tableName = "accounts")
data class AccountEntity(
    @PrimaryKey val id: String,
    val json: String
) {
    /**
     * The output includes the whole json payload.
     */
    override fun toString(): String = "FRAccountEntity(id=$id, json=$json)"
}
