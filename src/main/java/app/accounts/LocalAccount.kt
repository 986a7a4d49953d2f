package app.accounts

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType

/**
 * SQL default "1" gives rows that never set isUnpairEnabled the same true value as the Kotlin
 * default.
 */
@Entity(tableName = "local_accounts")
data class LocalAccount (
    @PrimaryKey val id: String,
    val issuer: String,
    val editedIssuer: String,
    val editedAccountName: String,
    val accountType: AccountType,
    val creationTimestamp: Long? = null,
    val dataType: MainEntityType,
    val imageURL: String?,
    val iconPlaceholderValue: Int,
    val dataCenter: String? = null,
    @ColumnInfo(defaultValue = "1")val isUnpairEnabled: Boolean = true
)
