package com.teltatec.v2.ui.screens.verifyScreen;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.base.PingIdBaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

@Instrumented
public abstract class Hilt_VerifyActivity extends PingIdBaseActivity {
    private boolean injected = false;

    Hilt_VerifyActivity() {
        registerContextListener();
    }

    /**
     * Injection runs once a context is available, so injected fields are set before code after
     * super.onCreate runs.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_VerifyActivity.this.injectDependencies();
            }
        });
    }

    @Override
    protected void injectDependencies() {
        // The guard keeps injection to once even if this is called again.
        if (!injected) {
            injected = true;
            ((VerifyActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).injectVerifyActivity((VerifyActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
