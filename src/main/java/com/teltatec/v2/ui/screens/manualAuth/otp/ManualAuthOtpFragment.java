/*
 * Renders the manual-auth passcode screen in Compose for a Hilt-injected fragment. It reads a
 * biometrics switch and an optional deep-link passcode from the fragment arguments and passes both
 * to ManualAuthScreen.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp;

import android.os.BaseBundle;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.PingIdEventBus;

import org.jetbrains.annotations.Nullable;

@dagger.hilt.android.AndroidEntryPoint
@StabilityInferred(parameters = 1)
@Instrumented
public final class ManualAuthOtpFragment extends ManualAuthOtpBaseFragment {
    public static final int STABLE = 0;

    @Override
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public void ComposeContent(@Nullable Composer composer, int changed) {
        // startReplaceGroup and endReplaceGroup bracket the whole body under one fixed group key.
        // The trace calls run only while a composition trace is being recorded.
        composer.startReplaceGroup(-1877533174);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1877533174, changed, -1, "com.teltatec.v2.ui.screens.manualAuth.otp.ManualAuthOtpFragment.ComposeContent (ManualAuthOtpFragment.kt:11)");
        }
        BaseBundle arguments = getArguments();
        // Biometrics are required whenever the REQUIRE_BIOMETRICS key is present, whatever its
        // value. Missing arguments or a missing key give false.
        boolean requireBiometrics = arguments != null ? arguments.containsKey("REQUIRE_BIOMETRICS") : false;
        BaseBundle arguments2 = getArguments();
        // getString yields null for a missing key, and also for a key that holds a non-string
        // value.
        String otp = arguments2 != null ? arguments2.getString("DEEP_LINK_EXTRA_OTP") : null;
        // Falls back to the current shared passcode when no deep-link passcode was passed
        ManualAuthOtpScreenKt.ManualAuthScreen(null, requireBiometrics, otp == null ? (String) PingIdEventBus.INSTANCE.getStringState().getValue() : otp, composer, 0, 1);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
    }
}
