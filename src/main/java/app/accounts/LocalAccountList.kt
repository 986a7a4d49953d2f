/*
 * Room row holding an ordered list of account ids; id defaults to 0.
 */
package app.accounts

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "local_account_list")
data class LocalAccountList (
    @PrimaryKey val id: Int = 0,
    val accountIds: List<String>
)
