/*
 * Shows the key-entry step of manual authorization as a Compose screen, feeding the activity-wide
 * ManualAuthViewModel and an injected DataFetcher into a fragment-scoped EnterKeyViewModel. Back
 * presses and the screen's reset callback both end in manualAuthViewModel.cancel(), and pausing
 * clears the key-entry state. Organization details arrive through the back stack entry's saved
 * state under "ORG_BUNDLE" and are passed to the view model each time they are delivered.
 */
package com.teltatec.v2.ui.screens.manualAuth.enterKey

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ManualAuthEnterKeyFragment: BaseComposeFragment() {
	private val manualAuthViewModel: ManualAuthViewModel by activityViewModels()
	@Inject
	lateinit var dataFetcher: DataFetcher
	/**
	 * Created lazily on first access, so dataFetcher must already be injected by then.
	 */
	private val enterKeyViewModel: EnterKeyViewModel by viewModels(
		factoryProducer = {
			EnterKeyViewModel.Factory(manualAuthViewModel, dataFetcher)
		}
	)

	@Composable
	override fun ComposeContent() {
		EnterKeyScreen(viewModel = enterKeyViewModel, onEnterKeyReset = {
			enterKeyViewModel.reset()
			lifecycleScope.launch {
				// The coroutine is tied to the fragment's lifecycle, so cancel is skipped if the
				// fragment is destroyed within the 100 ms wait.
				delay(100)
				manualAuthViewModel.cancel()
			}
		})
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Owned by this fragment, so the callback only intercepts back presses while the fragment
		// is started.
		requireActivity().onBackPressedDispatcher.addCallback(this) {
			manualAuthViewModel.cancel()
		}
	}

	override fun onPause() {
		enterKeyViewModel.reset()
		super.onPause()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		init()
	}

	private fun init() {
		var orgName : String? = null
		var orgAlias : String? = null
		var orgDataCenterPrefix : Char? = null
		findNavController().currentBackStackEntry?.savedStateHandle
			?.getLiveData<Bundle>("ORG_BUNDLE")
			?.observe(viewLifecycleOwner) { bundle ->
				orgName = bundle.getString("EXTRA_ORG_NAME")
				orgAlias = bundle.getString("EXTRA_ORG_ALIAS")
				// getChar yields the zero char when the key is absent, never null.
				orgDataCenterPrefix = bundle.getChar("EXTRA_ORG_DATA_CENTER_PREFIX")
				enterKeyViewModel.setOrganization(orgName, orgAlias, orgDataCenterPrefix)
			}
		// LiveData delivers only once the view is started, so here the three values are still
		// null.
		enterKeyViewModel.setOrganization(orgName, orgAlias, orgDataCenterPrefix)
	}
}
