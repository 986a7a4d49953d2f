/*
 * Injects SettingsActivity through SettingsComponent once its context is available, using a
 * listener registered in the constructor. The private injected flag allows one inject call per
 * instance, however many times injectActivity runs.
 */
package com.teltatec.v2.ui.screens.settingsScreen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class Hilt_SettingsActivity extends GetUserInfoBaseActivity {
    private boolean injected = false;

    Hilt_SettingsActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SettingsActivity.this.injectActivity();
            }
        });
    }

    @Override
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((SettingsComponent) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SettingsActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
