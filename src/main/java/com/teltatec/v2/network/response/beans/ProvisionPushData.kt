/*
 * Holds three nullable strings, sessionId, sid and token, which @Keep protects from shrinking.
 */
package com.teltatec.v2.network.response.beans

import androidx.annotation.Keep

@Keep
data class ProvisionPushData(
        val sessionId : String?,
        val sid : String?,
        val token : String?)
