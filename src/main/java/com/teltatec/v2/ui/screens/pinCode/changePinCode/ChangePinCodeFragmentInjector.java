/*
 * Declares the one injection method this fragment component offers. HiltChangePinCodeFragment
 * casts its component to this interface and calls inject once, on its first attach.
 */
package com.teltatec.v2.ui.screens.pinCode.changePinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

/**
 * Injector entry point for {@link ChangePinCodeFragment}.
 */
@Instrumented
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = ChangePinCodeFragment.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ChangePinCodeFragmentInjector {
  void inject(ChangePinCodeFragment fragment);
}
