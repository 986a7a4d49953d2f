/*
 * Gathers the string, drawable and navigation resource IDs that the welcome screen uses into one
 * holder. The view model creates one instance and exposes it. Besides the IDs, it carries
 * pendingMessage, a mutable slot that the view model fills with the terms of service text.
 */
package com.teltatec.v2.ui.screens.welcomeScreen

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.teltatec.pingid.R

class WelcomeResourceIds {
    @StringRes val welcomeTitleRes: Int = R.string.welcome_to_pingid_title
    @StringRes val subtitleRes: Int = R.string.welcome_screen_subtitle
    @StringRes var termsPart1Res: Int = R.string.new_terms_of_service_part1

    @StringRes val termsPart2Res: Int = R.string.new_terms_of_service_part2
    @StringRes val termsPart3Res: Int = R.string.new_terms_of_service_part3
    @StringRes val continueButtonRes: Int = R.string.continue_button

    @StringRes val logoTitleRes: Int = R.string.welcome_to_pingid_title

    @DrawableRes val logoDrawableRes: Int = R.drawable.image_welcome

    @StringRes val termsAlertTitleRes: Int = R.string.terms_of_service_alert_title
    @StringRes val termsOfServiceRes: Int = R.string.terms_of_service

    @StringRes val credentialsClearedRes: Int = R.string.home_msg_credentials_cleared
    @StringRes val deviceInvalidRes: Int = R.string.device_is_no_longer_valid

    /**
     * Set to the full terms asset text each time the terms-of-service event is handled; each load
     * overwrites the previous text.
     */
    var pendingMessage: String = ""

    // Navigation IDs
    @IdRes val welcomeFragmentId: Int = R.id.welcomeFragment
    @IdRes val enablePushFragmentId: Int = R.id.enablePushFragment
    @IdRes val pairingFragmentId: Int = R.id.pairingFragment
    @IdRes val notificationFragmentId: Int = R.id.notificationFragment
}
