package com.teltatec.v2.wallet.walletscreens.share;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.BaseFragment;

import dagger.hilt.android.internal.managers.i;

import app.types2.d;
import app.types2.f;

@Instrumented
public abstract class HiltShareCredsFragment extends BaseFragment implements d {

    private ContextWrapper contextWrapper;

    private boolean contextInjected = false;

    private volatile i componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    private void ensureComponentManager() {
        // Runs once; later calls keep the first wrapper and flag.
        if (contextWrapper == null) {
            contextWrapper = i.b(super.getContext(), this);
            contextInjected = dagger.hilt.android.flags.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach this returns null unless contextInjected was set by an earlier setup.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureComponentManager();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object h() {
        return f().h();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentManager();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(i.c(inflater, this));
    }

    @Override
    public final i f() {
        // Double-checked locking: the volatile field plus the lock make createComponentManager run
        // at most once across threads.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable hook; f() calls it at most once per fragment.
     */
    protected i createComponentManager() {
        return new i(this);
    }

    protected void inject() {
        // The flag is set first so that both onAttach overrides firing inject only once.
        if (!injected) {
            injected = true;
            ((ShareCredsFragmentComponent) h())
                    .injectFragment((ShareCredsFragment) n4.i.a(this));
        }
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reattaching to a different activity once a wrapper exists fails this check, as its
        // message says.
        f.d(
                contextWrapper == null
                        || i.e(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentManager();
        inject();
    }
}
