/*
 * Adapts the fragment to a FlowCollector, so each Unit emitted on the event bus state flow reloads
 * the fragment's view-model data.
 */
package com.teltatec.v2.authenticationtab.ui.main

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class RefreshCollector(private val fragment: AuthenticationHomeFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.fragmentViewModel.reLoadData()
    }
}
