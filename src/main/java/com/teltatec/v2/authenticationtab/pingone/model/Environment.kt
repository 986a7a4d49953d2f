/*
 * Describes an environment by id, icon and name, all plain strings that Gson maps and that may be
 * null.
 */
package com.teltatec.v2.authenticationtab.pingone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Environment(
    @SerializedName("id")
val id: String?,
    @SerializedName("icon")
val icon: String?,
    @SerializedName("name")
val name: String?,
)
