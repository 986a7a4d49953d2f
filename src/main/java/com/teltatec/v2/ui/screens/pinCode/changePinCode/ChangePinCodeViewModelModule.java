package com.teltatec.v2.ui.screens.pinCode.changePinCode;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.h;
import dagger.hilt.e;
import dagger.i;

import z4.f;

@Instrumented
@l4.a_2(topLevelClass = l0.class)
public final class ChangePinCodeViewModelModule {
  /**
   * Never instantiated. It only groups the nested binding modules.
   */
  private ChangePinCodeViewModelModule() {
  }

  @h
  @Instrumented
  @e(d4.f.class)
  public abstract static class ViewModelBindsModule {
    private ViewModelBindsModule() {
    }

    /**
     * Binds l0 as a ViewModel keyed by its class, so the fragment's wrapped default factory can
     * create it.
     */
    @dagger.a_2
    @z4.d
    @f(l0.class)
    @dagger.hilt.android.internal.lifecycle.f
    public abstract ViewModel bindViewModel(l0 viewModel);
  }

  @h
  @Instrumented
  @e(d4.b.class)
  public static final class ViewModelKeyModule {
    private ViewModelKeyModule() {
    }

    /**
     * Returns whether this key should be included in the HiltViewModelMap key set.
     */
    @i
    @z4.d
    @f(l0.class)
    @dagger.hilt.android.internal.lifecycle.f.a_2
    public static boolean provideEnabled() {
      // Always true, so l0 is always in the key set.
      return true;
    }
  }
}
