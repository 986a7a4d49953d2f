/*
 * Reports progress for one MainEntityType as a processing, success or error state, each data class
 * carrying the type so observers can tell which entity the state concerns.
 */
package com.teltatec.v2.authenticationtab.data.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType

@Instrumented
sealed class EntityState(open val mainEntityType: MainEntityType)
{
    @Instrumented
    data class Process(override val mainEntityType: MainEntityType) : EntityState(mainEntityType)

    @Instrumented
    data class Success(override val mainEntityType: MainEntityType) : EntityState(mainEntityType)

    @Instrumented
    data class Error(override val mainEntityType: MainEntityType) : EntityState(mainEntityType)

    // The same states under the names the repository posts them by.
    typealias ProcessingState = Process
    typealias SuccessState = Success
    typealias ErrorState = Error
}
