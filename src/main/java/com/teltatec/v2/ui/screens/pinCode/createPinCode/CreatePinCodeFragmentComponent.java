package com.teltatec.v2.ui.screens.pinCode.createPinCode;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(d4.c.class)
@l4.a_2(
    topLevelClass = CreatePinCodeFragment.class
)
@n4.e
public interface CreatePinCodeFragmentComponent {
  /**
   * HiltInjectableFragment.injectOnce calls this once per fragment instance.
   */
  void inject(CreatePinCodeFragment bearingSyncFragment);
}
