/*
 * Starts a PingOneVerify verification for one request. It copies the request's UI colours and
 * navigation title into an appearance object, then sets up a client builder with the activity, the
 * QR string and that appearance. Start outcomes reach the caller's VerifyListener through
 * VerifyBuilderCallback or the catch block. Later submission outcomes go through
 * SubmissionListener.
 */
package com.teltatec.pingid.sdk.verify.impl

import android.text.SpannableString
import androidx.fragment.app.FragmentActivity
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.sdk.pingoneverify.PingOneVerifyClient
import com.teltatec.sdk.pingoneverify.settings.ButtonAppearance
import com.teltatec.sdk.pingoneverify.settings.UIAppearanceSettings
import javax.inject.Inject
import java.lang.ref.WeakReference
import spannable.SpannedTextCache
import verify.VerificationHandler
import verify.VerifyListener
import verify.VerifyStartRequest

@Instrumented
class PingOneVerifyLauncher @Inject constructor() : VerificationHandler {

    override fun start(
        activity: FragmentActivity,
        request: VerifyStartRequest,
        listener: VerifyListener
    ) {

        val activityRef = WeakReference(activity).get()
        if (activityRef == null) {
            listener.onStartError("Activity unavailable")
            return
        }

        val ui = request.uiConfig

        // Each ButtonAppearance takes the background, border and text colours, in that order, from
        // the matching uiConfig fields. Whatever the chain returns is what setUIAppearance
        // receives.
        val appearance = UIAppearanceSettings()
            .setSolidButtonAppearance(
                ButtonAppearance(
                    ui.solidButtonBackgroundColor,
                    ui.solidButtonBorderColor,
                    ui.solidButtonTextColor
                )
            )
            .setBorderedButtonAppearance(
                ButtonAppearance(
                    ui.borderedButtonBackgroundColor,
                    ui.borderedButtonBorderColor,
                    ui.borderedButtonTextColor
                )
            )
            .setBodyTextColor(ui.bodyTextColor)
            .setHeadingTextColor(ui.headingTextColor)
            .setBackgroundColor(ui.backgroundColor)
            .setNavigationBarColor(ui.navigationBarColor)
            .setNavigationBarTextColor(ui.navigationBarTextColor)
            .setAppearanceProvider(
                SpannedTextCache().apply {
                    // The navigation title is wrapped as a SpannableString and handed over through
                    // the cache's spannedText, not through a plain text setter.
                    spannedText = SpannableString(ui.navigationTitle)
                }
            )

        // Only submission callbacks go through this wrapper. Builder success or failure is sent to
        // the raw listener by VerifyBuilderCallback.
        val wrapped = SubmissionListener(listener)

        // An exception thrown while building or starting becomes a start error. The caller
        // therefore gets onStartError either from here or from VerifyBuilderCallback.onError.
        try {
            PingOneVerifyClient.Builder(true)
                .setListener(wrapped)
                .setRootActivity(activityRef)
                .setQrString(request.qrUrl)
                .setUIAppearance(appearance)
                .startVerification(VerifyBuilderCallback(listener))
        } catch (e: Exception) {
            // A null exception message is reported as an empty string.
            listener.onStartError(e.message.orEmpty())
        }
    }

    companion object {
        private const val SUBMISSION_CANCELLED = "Submission cancelled"
    }
}
