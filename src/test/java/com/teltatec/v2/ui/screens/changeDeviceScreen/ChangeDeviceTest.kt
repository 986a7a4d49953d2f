/*
 * Runs the change-device flow through its view model without a fragment. The steps go from
 * continue, to a biometric prompt that passes, to the server request, to the barcode state. Two
 * observeForever observers wire the live data steps together, and a ResponseHandler feeds the
 * server's answer back as a view model event.
 */
package com.teltatec.v2.ui.screens.changeDeviceScreen

import com.alveria.communication.ResponseHandler
import com.alveria.communication.beans.ChangeDeviceResponse
import com.teltatec.v2.repositories.StandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** change_mobile gives a new activation key, shown as text and as a QR image. */
@RunWith(RobolectricTestRunner::class)
class ChangeDeviceTest {

    private val server = StandIn.start()

    @After
    fun stop() = server.stop()

    @Test
    fun changeDeviceShowsNewActivationKeyAndQr() {
        StandIn.paired(server)
        val vm = StandIn.viewModel<ChangeDeviceViewModel>()
        // Answers handed back as ChangeDeviceFragment hands them.
        val callback = object : ResponseHandler<ChangeDeviceResponse>() {
            override fun handleResponse(response: ChangeDeviceResponse) = vm.handleEvent(
                ChangeDeviceAction.OnChangeDeviceProcessEvent(ChangeDeviceResult.ReceivedResult(response, findDataCenterIndex())))
            // Any failure or error throws, so the test ends instead of waiting for the barcode.
            override fun onFailure(errorCode: Int) = error("failed $errorCode")
            override fun onError(error: Throwable) = throw error
        }
        // Starts the server call only when proceed turns true.
        vm.getProceedLiveData().observeForever { if (it == true) vm.startChangeDevice(callback) }
        // The biometric prompt passes.
        vm.getBiometricLiveData().observeForever { if (it == true) vm.getBiometricsCallback().onResult(0) }

        vm.handleEvent(ChangeDeviceAction.UserClickedOnContinue)
        // Blocks until the UI state reports that the barcode is displayed.
        StandIn.waitFor { vm.getUiState().displayBarcode }

        val (qr, key) = vm.getQrCodeWithActivationCode()!!
        assertTrue(qr.width > 0)
        // Separators are ignored, so a key such as "1234 5678 9012" counts as 12 digits.
        assertEquals(12, key.filter { it.isDigit() }.length)
    }
}
