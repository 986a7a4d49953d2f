/*
 * Base for HomeActivity that injects it through HomeActivityInjector. The constructor registers a
 * context-available listener, so injection runs once the activity's context exists. The injected
 * flag stops any later call to injectActivity from injecting a second time.
 */
package com.teltatec.v2.ui.screens.homeOtp;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.screens.settingsScreen.GetUserInfoBaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class Hilt_HomeActivity extends GetUserInfoBaseActivity {
  private boolean injected = false;

  Hilt_HomeActivity() {
    super();
    this.registerContextListener();
  }

  /**
   * Injects the activity once its context becomes available.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((HomeActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((HomeActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
