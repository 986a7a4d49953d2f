/*
 * Base broadcast receiver that fills a PhoneUnlockedReceiver's injected fields from the
 * application's singleton component; subclasses call super.onReceive, as @CallSuper asks, so
 * injection happens before they use those fields.
 */
package com.alveria.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
abstract class PhoneUnlockedReceiverBase extends BroadcastReceiver {
  /**
   * Volatile so a thread that sees true also sees the fields written by the injection that
   * preceded it.
   */
  private volatile boolean injected = false;

  private final Object lock = new Object();

  // Injects the receiver's dependencies once, on the first broadcast.
  protected void inject(Context context) {
    if (!injected) {
      synchronized (lock) {
        // The second check inside the lock stops two threads that both saw false outside it from
        // injecting twice.
        if (!injected) {
          ((PhoneUnlockedReceiverInjector) dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager.generatedComponent(context)).injectPhoneUnlockedReceiver((PhoneUnlockedReceiver) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
          injected = true;
        }
      }
    }
  }

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }
}
