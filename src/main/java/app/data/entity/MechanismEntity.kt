/*
 * Room row for the "mechanisms" table, keyed by mechanismUID, which stores an accountId and a JSON
 * string payload.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for mechanisms
 */
@Entity(tableName = "mechanisms")
data class MechanismEntity(
    @PrimaryKey val mechanismUID: String,
    val accountId: String,
    val json: String
) {
    /**
     * The output includes the whole json payload.
     */
    override fun toString(): String =
        "FRMechanismEntity(mechanismUID=$mechanismUID, accountId=$accountId, json=$json)"
}
