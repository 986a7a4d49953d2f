/*
 * Models the outcome of a provisioning step as a closed set: an error carrying an AppError, a
 * timeout, or a received result. The two singletons override equals, hashCode and toString so that
 * comparisons and logs use fixed values.
 */
package com.teltatec.v2.repositories.provision

import androidx.annotation.Keep
import com.teltatec.v2.network.errors.AppError

@Keep
sealed class ProvisionState {
    data class ERROR(val errorDetail: AppError) : ProvisionState() {
        override fun toString(): String = "ERROR(error=$errorDetail)"
    }

    object TimeoutState : ProvisionState() {
        override fun equals(other: Any?): Boolean = this === other || other is TimeoutState

        override fun hashCode(): Int = 777282957

        override fun toString(): String = "TIMEOUT"
    }

    object ReceivedState : ProvisionState() {
        override fun equals(other: Any?): Boolean = this === other || other is ReceivedState

        override fun hashCode(): Int = -406202603

        override fun toString(): String = "RECEIVED"
    }
}
