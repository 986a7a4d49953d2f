/*
 * Lets code outside Hilt injection force-delete the PING_ID entities. It pulls the repository and
 * the application coroutine scope from entry points on the application context, then launches the
 * deletion in that scope.
 */
package com.teltatec.v2.authenticationtab.data.repository

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.v2.authenticationtab.data.local.entities.MainEntityType

import dagger.hilt.android.EntryPointAccessors

import app.di2.AppScopeEntryPoint
import app.di2.RepositoryEntryPoint

import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

@Instrumented
object AccountRepoUtil {
    @JvmStatic
    fun forceDeletePingOrganizations(context: Context) {
        val repository = EntryPointAccessors.fromApplication(
            context.applicationContext,
            RepositoryEntryPoint::class.java,
        ).repository()

        val appScope = EntryPointAccessors.fromApplication(
            context.applicationContext,
            AppScopeEntryPoint::class.java
        ).appScope()

        // The method returns at once; the deletion runs later in the application scope, not the
        // caller's.
        appScope.launch {
            repository.forceDelete(MainEntityType.PING_ID)
        }
    }
}
