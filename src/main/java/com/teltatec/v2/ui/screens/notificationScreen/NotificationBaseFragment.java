/*
 * Gives a fragment its Hilt dependency setup. On attach it wraps the host context in a fragment
 * component context, then injects the fragment once through NotificationFragmentComponent.
 * getContext and onGetLayoutInflater hand out that wrapped context, so lookups and inflated views
 * see the fragment's component. componentManager lazily builds the FragmentComponentManager that
 * generatedComponent reads from. Either onAttach overload may run, and both go through initContext
 * and inject, which guard themselves so repeated calls do no extra work.
 */
package com.teltatec.v2.ui.screens.notificationScreen;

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

@Instrumented
public abstract class NotificationBaseFragment extends BaseFragment implements GeneratedComponentManagerHolder {
    /**
     * Built on the first initContext call and then kept, so later calls reuse the same wrapper.
     */
    private ContextWrapper componentContext = null;
    private volatile FragmentComponentManager componentManagerInstance;
    /**
     * Holds the result of isFragmentGetContextFixDisabled; while it is false, getContext returns
     * null whenever the fragment has no host context.
     */
    private boolean contextInitialized = false;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        initContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models registered with Hilt are built through it,
        // while other view models fall back to the super factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater around a component context wrapper so that views inflated by this
        // fragment resolve dependencies from its component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile read skips the lock once the field is set, and the
        // second check inside the lock keeps two threads from building two managers.
        if (this.componentManagerInstance == null) {
            synchronized (this.componentLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Both onAttach overloads call this method, so the flag keeps injection to a single run.
        if (this.injected) {
            return;
        }
        // The flag is set before injecting; the cast to NotificationFragment fails at run time if
        // this object is not one.
        this.injected = true;
        ((NotificationFragmentComponent) generatedComponent()).injectFragment((NotificationFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fails when the fragment is reattached to an activity other than the one its cached
        // wrapper was built for, since that wrapper would still point at the old activity.
        dagger.hilt.internal.Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
