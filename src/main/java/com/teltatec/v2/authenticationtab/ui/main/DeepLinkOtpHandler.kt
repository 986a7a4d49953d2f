package com.teltatec.v2.authenticationtab.ui.main

import com.teltatec.v2.ui.screens.homeOtp.HomeViewModel
import timber.log.Timber

/**
 * Processes a deep link OTP received in AuthenticationHomeFragment.
 *
 * When an OTP is present, this method:
 * 1. Passes the OTP to the AuthenticationHomeViewModel
 * 2. Notifies the HomeViewModel
 *
 * @param otp The One-Time Password extracted from the deep link, or null if no OTP
 * @param viewModel The AuthenticationHomeViewModel instance to handle the OTP processing
 * @param sharedHomeViewModel The shared HomeViewModel instance
 */
fun handleDeepLinkOtp(
    otp: String?,
    viewModel: AuthenticationHomeViewModel,
    sharedHomeViewModel: HomeViewModel
) {
    // A null OTP does nothing, and neither view model is called. Otherwise the OTP goes to the
    // AuthenticationHomeViewModel first, and only then is the HomeViewModel notified.
    otp?.let {
        Timber.i("Deep link OTP received in AuthenticationHomeFragment")
        viewModel.handleDeepLinkingAction(otp)
        sharedHomeViewModel.clearOtp()
    }
}
