/*
 * Hosts a Compose company list for manual authentication and hands the chosen company back to the
 * previous navigation destination. The list view model is fragment-scoped but built from the
 * activity-scoped ManualAuthViewModel. Once the view exists, the list model is initialized with
 * the activity, and each org bundle it emits is stored under "ORG_BUNDLE" in the previous back
 * stack entry before popping.
 */
package com.teltatec.v2.ui.screens.manualAuth.companiesList

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ManualAuthCompaniesListFragment : BaseComposeFragment() {

    // Activity-scoped VM
    private val manualAuthViewModel: ManualAuthViewModel by activityViewModels()

    // Fragment-scoped list VM
    private val companiesListViewModel: CompaniesListViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { createCompaniesListViewModelFactory(this) }
    )

    /**
     * Reads the activity-scoped view model, so this factory must only run once the fragment is
     * attached; the lazy viewModels delegate defers it until first access.
     */
    private fun createCompaniesListViewModelFactory(fragment: ManualAuthCompaniesListFragment): ViewModelProvider.Factory {
        return CompaniesListViewModel.Factory(fragment.manualAuthViewModel)
    }

    @Composable
    override fun ComposeContent() {
        CompaniesListScreen(companiesListViewModel = companiesListViewModel) {
            manualAuthViewModel.onBackClicked()
        }
    }

    override fun onStop() {
        manualAuthViewModel.onCompaniesListStopped()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        companiesListViewModel.initialize(
            activity
        )

        // Pass the picked org back to the previous destination and return to it.
        companiesListViewModel.getOrgBundle().observe(viewLifecycleOwner) { payload ->
            popBackWithResult(this, payload)
        }
    }

    private fun popBackWithResult(fragment: ManualAuthCompaniesListFragment, bundle: Bundle?) {
        // With no previous back stack entry the bundle is dropped, yet popBackStack still runs.
        val navController = NavHostFragment.findNavController(fragment)
        // Set the result on the previous back stack entry
        navController.previousBackStackEntry?.savedStateHandle?.set("ORG_BUNDLE", bundle)
        // Then pop
        navController.popBackStack()
    }
}
