/*
 * Connects a fragment to Hilt. Each onAttach overload wraps the host context once and then asks
 * the fragment component to inject the fragment, at most once per instance. getContext and
 * onGetLayoutInflater hand out Hilt-wrapped contexts, so lookups made through them reach this
 * fragment's component. getDefaultViewModelProviderFactory sends view model creation through
 * Hilt's fragment factory. The component manager is built lazily on first use, and inject depends
 * on it through generatedComponent. Because of this, the wrapper must exist and the manager must
 * be reachable before any field of the concrete fragment is read.
 */
package com.teltatec.v2.authenticationtab.ui.details;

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

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class AccountDetailsBaseFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager = null;
    private boolean hasHiltContext = false;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContextWrapper() {
        // Only the first call builds the wrapper; later attaches keep it, which is why
        // onAttach(Activity) checks that a new activity matches the one already wrapped.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Returns null only while the fragment has no base context and the flag set in
        // initContextWrapper is false; otherwise it creates the wrapper if needed and returns it
        // instead of the raw context.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater onto a Hilt context wrapper so views inflated through it can reach
        // this fragment's component rather than only the activity's.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile read lets callers skip the lock once the manager
        // exists, and the second null check under componentLock stops two threads from each
        // building one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // The flag is set before the call, so the two onAttach overloads, which both call inject,
        // fill the fields only once; the cast assumes the runtime instance is an
        // AccountDetailsFragment and throws ClassCastException otherwise.
        if (!this.injected) {
            this.injected = true;
            ((AccountDetailsInjector) generatedComponent()).injectAccountDetailsFragment((AccountDetailsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // On first attach the wrapper is still null and the check passes; a later attach to a
        // different activity fails the check, since the kept wrapper would point at the old one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
