/*
 * Declares the Hilt entry point that ManualAuthOtpBaseFragment casts its generated component to,
 * so that injectIfNeeded can inject ManualAuthOtpFragment.
 */
package com.teltatec.v2.ui.screens.manualAuth.otp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = ManualAuthOtpFragment.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ManualAuthOtpFragmentComponent {
    void inject(ManualAuthOtpFragment fragment);
}
