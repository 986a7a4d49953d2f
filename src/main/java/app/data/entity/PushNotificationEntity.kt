/*
 * Room row for the "push_notifications" table, keyed by id, which stores mechanismUID, messageId
 * and a JSON string payload.
 */
package app.data.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room entity for push notifications
 */
@Entity(
    tableName = "push_notifications",
    indices = [
        Index(value = ["mechanismUID"]),
        Index(value = ["messageId"])
    ]
)
/**
 * Separate indices on mechanismUID and messageId let lookups by either column skip a full table
 * scan.
 */
data class PushNotificationEntity(
    @PrimaryKey val id: String,
    val mechanismUID: String,
    val messageId: String,
    val json: String
) {
    /**
     * The output includes the whole json payload.
     */
    override fun toString(): String =
        "FRPushNotificationEntity(id=$id, mechanismUID=$mechanismUID, messageId=$messageId, json=$json)"
}
