/*
 * Base activity that injects OnBoardingActivity's dependencies as soon as a context is available.
 * The constructor registers a context-available listener that calls injectOnce. injectOnce looks
 * up the generated component through this activity and passes it this instance cast to
 * OnBoardingActivity.
 */
package com.teltatec.v2.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.base.PingIdBaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class Hilt_OnBoardingActivity extends PingIdBaseActivity {
  private boolean injected = false;

  Hilt_OnBoardingActivity() {
    _init();
  }

  private void _init() {
    // Injection waits for this callback because the generated component needs the activity's
    // context, which the constructor does not have yet.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectOnce();
      }
    });
  }

  @Override
  protected void injectOnce() {
    // The injected flag stops repeated context events, or a direct call, from injecting a second
    // time.
    if (!injected) {
      injected = true;
      ((OnBoardingActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).inject(UnsafeCasts.<OnBoardingActivity>unsafeCast(this));
    }
  }
}
