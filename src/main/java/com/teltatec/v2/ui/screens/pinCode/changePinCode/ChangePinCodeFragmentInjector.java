package com.teltatec.v2.ui.screens.pinCode.changePinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.e;

/**
 * Injector entry point for {@link ChangePinCodeFragment}.
 */
@Instrumented
@e(d4.c.class)
@l4.a_2(
    topLevelClass = ChangePinCodeFragment.class
)
@n4.e
public interface ChangePinCodeFragmentInjector {
  /**
   * Called from HiltChangePinCodeFragment.injectFragment during onAttach, at most once per
   * fragment instance.
   */
  void inject(ChangePinCodeFragment fragment);
}
