package converters

import androidx.room.TypeConverter
import app.accounts.AccountType
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType
import org.json.JSONArray

/**
 * Room converters of the accounts database: the ordered id list as a JSON array, the enums by name.
 */
class StringListConverter {
    @TypeConverter
    fun fromList(list: List<String>): String = JSONArray(list).toString()

    @TypeConverter
    fun toList(value: String): List<String> = JSONArray(value).let { array -> List(array.length()) { array.getString(it) } }

    @TypeConverter
    fun fromAccountType(type: AccountType): String = type.name

    @TypeConverter
    fun toAccountType(value: String): AccountType = AccountType.valueOf(value)

    @TypeConverter
    fun fromEntityType(type: MainEntityType): String = type.name

    @TypeConverter
    fun toEntityType(value: String): MainEntityType = MainEntityType.valueOf(value)
}
