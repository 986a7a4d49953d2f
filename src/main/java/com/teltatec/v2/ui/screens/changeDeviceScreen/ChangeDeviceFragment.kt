/*
 * Connects the change-device view model to the biometric prompt and to the server request. The
 * view model's biometric LiveData opens the prompt, and its proceed LiveData starts the request
 * with changeDeviceCallback. That callback turns the server's reply, or any failure, into an
 * OnChangeDeviceProcessEvent for the view model. onStart tells the view model each time the screen
 * becomes visible.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.alveria.biometrics.AndroidBiometricsHelper
import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.ChangeDeviceResponse
import com.teltatec.v2.network.errors.GeneralErrorType
import com.teltatec.v2.network.errors.createGeneralError
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

/**
 * Change device from the side menu: after the user continues (and passes biometrics where they are
 * set up) it asks the server for a new activation code and shows it as a QR code and as text.
 */
@AndroidEntryPoint
class ChangeDeviceFragment : ChangeDeviceFragmentBase() {

    private val viewModel: ChangeDeviceViewModel by viewModels()

    /** Hands the server's reply, or its failure, back to the view model. */
    private val changeDeviceCallback = object : ResponseHandler<ChangeDeviceResponse>() {
        // The data center index is looked up when the reply arrives and travels with the response.
        override fun handleResponse(response: ChangeDeviceResponse) {
            viewModel.handleEvent(
                ChangeDeviceAction.OnChangeDeviceProcessEvent(
                    ChangeDeviceResult.ReceivedResult(response, findDataCenterIndex())
                )
            )
        }

        // The numeric code is only logged; like a thrown error, it becomes a generic
        // INTERNAL_ERROR result.
        override fun onFailure(errorCode: Int) {
            Timber.e("change device request failed - $errorCode")
            onRequestFailed()
        }

        override fun onError(error: Throwable) {
            Timber.e(error, "change device request failed")
            onRequestFailed()
        }
    }

    private fun onRequestFailed() {
        viewModel.handleEvent(
            ChangeDeviceAction.OnChangeDeviceProcessEvent(
                ChangeDeviceResult.ErrorResult(createGeneralError(GeneralErrorType.INTERNAL_ERROR))
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they are removed with the view; only a
        // true value acts, and null or false is ignored.
        viewModel.getBiometricLiveData().observe(viewLifecycleOwner) { show ->
            if (show == true) {
                AndroidBiometricsHelper.getInstance().showBiometricsDialog(
                    requireActivity(), true, true, viewModel.getBiometricsCallback()
                )
            }
        }
        viewModel.getProceedLiveData().observe(viewLifecycleOwner) { proceed ->
            if (proceed == true) {
                // The request starts only after the view model signals proceed, which follows the
                // biometric step where one is required.
                viewModel.startChangeDevice(changeDeviceCallback)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onScreenStarted()
    }

    @Composable
    override fun ComposeContent() {
        ChangeDeviceScreen(changeDeviceViewModel = viewModel, popBack = { findNavController().popBackStack() })
    }
}
