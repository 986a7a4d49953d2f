package app.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity for push device token
 */
@Entity(tableName = "push_device_tokens")
data class PushDeviceTokenEntity(
    @PrimaryKey val id: String = "PUSH_DEVICE_TOKEN",
    val tokenId: String,
    val timeAdded: Long
) {
}
