/*
 * Registers the QR manual-auth view model with Hilt through two map entries, both keyed lazily by
 * the view model's class. One is a Boolean key-set entry installed in the activity-retained
 * component, and the other is the ViewModel binding installed in the view-model component. The
 * shared class key is what pairs the key-set entry with its binding.
 */
package com.teltatec.v2.ui.screens.manualAuth.qrManualAuth;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;

import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@Instrumented
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = QrManualAuthViewModel.class
)
public final class QrManualAuthModule {
  /**
   * Private constructor: the outer class only groups the two nested modules and cannot be created
   * from outside.
   */
  private QrManualAuthModule() {
  }

  @Module
  @Instrumented
  @InstallIn(
      dagger.hilt.android.components.ActivityRetainedComponent.class
  )
  public static final class QrManualAuthFlagsModule {
    private QrManualAuthFlagsModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        QrManualAuthViewModel.class
    )
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static boolean isEnabled() {
      // The value is fixed, so every lookup through the key-set factory sees true.
      return true;
    }
  }

  @Module
  @Instrumented
  @InstallIn(
      dagger.hilt.android.components.ViewModelComponent.class
  )
  public abstract static class QrManualAuthViewModelBinding {
    private QrManualAuthViewModelBinding() {
    }

    @dagger.Binds
    @IntoMap
    @LazyClassKey(
        QrManualAuthViewModel.class
    )
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel bindViewModel(QrManualAuthViewModel viewModel);
  }
}
