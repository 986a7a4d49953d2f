/*
 * Base for AuthenticationActivity. Its constructor registers a context-available listener that
 * runs member injection through the AppContextHolder entry point. The injected flag makes any
 * later inject() call a no-op, whether it comes from the listener or from PingIdBaseActivity.
 */
package com.teltatec.v2.ui.screens.authenticationScreen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.base.PingIdBaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class Hilt_AuthenticationActivity extends PingIdBaseActivity {
  private boolean injected = false;

  Hilt_AuthenticationActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag is set before the injection call, so a nested or repeated call returns at once.
    if (!injected) {
      injected = true;
      ((AppContextHolder) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAuthenticationActivity((AuthenticationActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
