/*
 * Room entity for one locally stored account, keyed by the id column. Columns are named after
 * their properties, except id and imageURL. isUnpairEnabled gets a database default of 1, which
 * matches its Kotlin default of true.
 */
package app.accounts

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType

@Entity(tableName = "local_accounts")
data class LocalAccount (
    @PrimaryKey @ColumnInfo(name = "id") val accountId: String,
    val issuer: String,
    val editedIssuer: String,
    val editedAccountName: String,
    val accountType: AccountType,
    val creationTimestamp: Long? = null,
    val dataType: MainEntityType,
    @ColumnInfo(name = "imageURL") val imageUrl: String?,
    val iconPlaceholderValue: Int,
    val dataCenter: String? = null,
    @ColumnInfo(defaultValue = "1")val isUnpairEnabled: Boolean = true
) {
    // The same values under the names other callers read them by.
    val id: String get() = accountId
    /**
     * These are computed getters with no backing fields, so Room stores no extra columns for them.
     */
    val imageURL: String? get() = imageUrl
    val imageUrlValue: String? get() = imageUrl
    val iconPlaceholder: Int get() = iconPlaceholderValue
    val creationTimestampValue: Long? get() = creationTimestamp
    val editedAccountNameValue: String get() = editedAccountName
    /**
     * accountName returns the edited name; no separate name is stored.
     */
    val accountName: String get() = editedAccountName
}
