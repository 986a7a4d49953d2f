/*
 * Gives a fragment its Hilt wiring. On either onAttach overload it wraps the host context a single
 * time and injects the fragment through the fragment component, guarded so this runs only once per
 * instance. getContext and onGetLayoutInflater return contexts wrapped around this fragment, which
 * lets Hilt lookups resolve against its component. View models are created through Hilt's fragment
 * factory in getDefaultViewModelProviderFactory. generatedComponent builds the component manager
 * lazily, and inject relies on that manager, so injection always follows context wrapping within
 * onAttach.
 */
package com.teltatec.v2.authenticationtab.ui.main;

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
public abstract class AuthenticationHomeBaseFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager = null;
    private boolean hasHiltContext = false;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContextWrapper() {
        // Guarded so the wrapper is made once; a later attach reuses it, and onAttach(Activity)
        // verifies the activity has not changed.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // Gives null only when no base context is attached and the flag captured in
        // initContextWrapper is false; in every other case it lazily creates and returns the
        // wrapper.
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
        // The cloned inflater carries a context tied to this fragment, so views it inflates can
        // resolve dependencies from the fragment component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // The unlocked volatile read serves the common case once the manager exists; re-checking
        // inside the synchronized block prevents two threads from each building one.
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
        if (!this.injected) {
            // Set before injecting so a second onAttach call skips injection; the cast requires
            // the instance to be an AuthenticationHomeFragment, or a ClassCastException is thrown.
            this.injected = true;
            ((AuthenticationHomeInjector) generatedComponent()).injectAuthenticationHomeFragment((AuthenticationHomeFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Passes on first attach because no wrapper exists yet; re-attaching to a different
        // activity fails, since the stored wrapper was built for the earlier one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
