package com.teltatec.v2.ui.screens.enablePushScreen;

import androidx.lifecycle.ViewModel;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

import z4.d;
import z4.f;

@Instrumented
@l4.a_2(topLevelClass = s.class)
public final class EnablePushViewModelModule {
  private EnablePushViewModelModule() {}

  @Module
  @Instrumented
  @InstallIn(d4.b.class)
  public static final class EnablePushViewModelKeyModule {
    private EnablePushViewModelKeyModule() {}

    /**
     * Adds the view model's key to the Hilt key set. The value is always true.
     */
    @Provides
    @d
    @f(s.class)
    @HiltViewModelMap.KeySet
    public static boolean provideEnabled() {
      return true;
    }
  }

  @Module
  @Instrumented
  @InstallIn(d4.f.class)
  public abstract static class EnablePushViewModelBindsModule {
    private EnablePushViewModelBindsModule() {}

    /**
     * Binds the view model into the Hilt view model map under the same key as the key set entry
     * above.
     */
    @Binds
    @d
    @f(s.class)
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(s viewModel);
  }
}
