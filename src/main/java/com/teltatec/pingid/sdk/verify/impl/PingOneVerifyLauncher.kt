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

    override fun launch(
        activity: FragmentActivity,
        request: VerifyStartRequest,
        listener: VerifyListener
    ) {

        // A missing activity ends the launch here, with no verification started.
        val activityRef = WeakReference(activity).get()
        if (activityRef == null) {
            listener.onFailure("Activity unavailable")
            return
        }

        val ui = request.uiConfigValue

        // Each button appearance takes its colours as background, border, then text.
        val appearance = UIAppearanceSettings()
            .setSolidButtonAppearance(
                ButtonAppearance(
                    ui.solidButtonBackgroundColorValue,
                    ui.solidButtonBorderColorValue,
                    ui.solidButtonTextColorValue
                )
            )
            .setBorderedButtonAppearance(
                ButtonAppearance(
                    ui.borderedButtonBackgroundColorValue,
                    ui.borderedButtonBorderColorValue,
                    ui.borderedButtonTextColorValue
                )
            )
            .setBodyTextColor(ui.bodyTextColorValue)
            .setHeadingTextColor(ui.headingTextColorValue)
            .setBackgroundColor(ui.backgroundColorValue)
            .setNavigationBarColor(ui.navigationBarColorValue)
            .setNavigationBarTextColor(ui.navigationBarTextColorValue)
            .setAppearanceProvider(
                SpannedTextCache().apply {
                    setSpannedText(SpannableString(ui.navigationTitleValue))
                }
            )

        // Submission results go through this wrapper, while start results go to the plain
        // listener, so the listener may get onStarted and then onCompleted or onError.
        val wrapped = SubmissionListener(listener)

        // Only exceptions thrown while building or starting are caught here. Later failures come
        // through the callbacks.
        try {
            PingOneVerifyClient.Builder(true)
                .setListener(wrapped)
                .setRootActivity(activityRef)
                .setQrString(request.qrUrlValue)
                .setUIAppearance(appearance)
                .startVerification(VerifyBuilderCallback(listener))
        } catch (e: Exception) {
            // The message may be null.
            listener.onFailure(e.message)
        }
    }

    companion object {
        private const val SUBMISSION_CANCELLED = "Submission cancelled"
    }
}
