/*
 * Holds a person's given and family names as read by Gson; either may be null.
 */
package com.teltatec.v2.authenticationtab.pingone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PersonName(
    @SerializedName("given")
val given: String?,
    @SerializedName("family")
val family: String?,
)
