/*
 * Gives ScanFragment dependency injection by wrapping its context and layout inflater with a
 * context bound to the fragment's Hilt component, and by filling its fields once on attach. Both
 * onAttach overloads call initContext and then injectOnce. The null check on the wrapper and the
 * injected flag make repeat calls harmless. getContext and onGetLayoutInflater hand out the
 * wrapped context, so code and inflated views resolve the fragment's component rather than the
 * bare host context.
 */
package com.teltatec.v2.ui.screens.scanScreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.ActivationFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class Hilt_ScanFragment extends ActivationFragment {

    /**
     * Created lazily by initContext on the first attach and kept for the fragment's life;
     * onAttach(Activity) rejects a later attach to a different activity.
     */
    private ContextWrapper componentContextWrapper;

    /**
     * Read once, at the same time the wrapper is built; when true, getContext keeps returning the
     * wrapper even after the host context is gone.
     */
    private boolean getContextFixDisabled;

    private boolean injected = false;

    private void initContext() {
        if (this.componentContextWrapper == null) {
            this.componentContextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.getContextFixDisabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // While detached, with the fix enabled, this returns null instead of a stale wrapper.
        if (super.getContext() == null && !this.getContextFixDisabled) {
            return null;
        }
        initContext();
        return this.componentContextWrapper;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with the wrapper means every view this fragment inflates sees the
        // component-bound context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    protected void injectOnce() {
        // Guard needed because androidx's onAttach(Context) itself calls onAttach(Activity) when
        // hosted by an activity, so both overloads reach this during one attach.
        if (!this.injected) {
            this.injected = true;
            ((ScanFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).injectScanFragment((ScanFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach the wrapper is still null, so the check passes. It fails only when
        // an existing wrapper belongs to another activity, as with a retained fragment re-attached
        // elsewhere.
        Preconditions.checkState(this.componentContextWrapper == null || FragmentComponentManager.findActivity(this.componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectOnce();
    }
}
