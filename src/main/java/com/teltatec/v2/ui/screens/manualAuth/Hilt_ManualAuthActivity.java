/*
 * Base for ManualAuthActivity that injects its members through Hilt once the activity first gets a
 * context, using a listener registered in the constructor.
 */
package com.teltatec.v2.ui.screens.manualAuth;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.base.PingIdBaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class Hilt_ManualAuthActivity extends PingIdBaseActivity {
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it; registering here puts the
     * listener in place before any context is available.
     */
    Hilt_ManualAuthActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        // Members are injected as soon as the activity has a context
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ManualAuthActivity.this.inject();
            }
        });
    }

    @Override
    protected void inject() {
        if (!this.injected) {
            // Set before the injector call, so any later call, from the listener or elsewhere,
            // does nothing.
            this.injected = true;
            ((ManualAuthActivityInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectManualAuthActivity((ManualAuthActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
