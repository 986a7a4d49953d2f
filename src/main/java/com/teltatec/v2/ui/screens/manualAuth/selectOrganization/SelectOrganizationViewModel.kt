/*
 * Keeps the organization list for the selection screen in a Compose snapshot list, so composables
 * that read items recompose when replaceItems swaps its contents.
 */
package com.teltatec.v2.ui.screens.manualAuth.selectOrganization

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import com.alveria.access.Organization
import com.newrelic.agent.android.instrumentation.Instrumented
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
@Instrumented
class SelectOrganizationViewModel @Inject constructor() : ViewModel() {
    val store = SelectOrganizationUiModel()
    val items: SnapshotStateList<Organization> = mutableStateListOf()

    /**
     * Clears first and then adds, so an empty list leaves items empty and duplicates in list are
     * kept.
     */
    fun replaceItems(list: List<Organization>) {
        items.clear()
        items.addAll(list)
    }

}
