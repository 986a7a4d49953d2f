/*
 * Injects GetUserInfoBaseActivity when its context first becomes available, through a listener
 * registered in the constructor. The injected flag limits injectActivity to one component lookup
 * and inject call per instance, however often it runs.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.base.PingIdBaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class Hilt_GetUserInfoBaseActivity extends PingIdBaseActivity {
    private boolean injected = false;

    Hilt_GetUserInfoBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        // Registered in the constructor so the listener is in place before the activity's context
        // becomes available during creation.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_GetUserInfoBaseActivity.this.injectActivity();
            }
        });
    }

    @Override
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((GetUserInfoBaseComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((GetUserInfoBaseActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
