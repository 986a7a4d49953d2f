package com.teltatec.v2.ui.screens.helpScreen

import android.widget.Toast
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.alveria.util.NetworkUtils
import com.teltatec.pingid.R
import com.teltatec.v2.ui.BaseFragment

/**
 * The help page from the side menu: a web view of the help site for the app's language, an error
 * toast when it cannot load, and back to the previous screen.
 */
class HelpFragment : BaseFragment() {

    private val viewModel: HelpViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A link the web view could not open is reported by the view model as a toast event.
        viewModel.toastEvent.observe(viewLifecycleOwner) { show ->
            if (show == true) {
                Toast.makeText(requireContext(), R.string.action_cant_be_completed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.updateNetworkConnectionState(NetworkUtils.isConnected())
    }

    @Composable
    override fun ComposeContent() {
        HelpScreen(helpViewModel = viewModel, popBack = { findNavController().popBackStack() })
    }
}
