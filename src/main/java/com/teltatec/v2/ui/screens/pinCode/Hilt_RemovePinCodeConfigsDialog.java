/*
 * Connects RemovePinCodeConfigsDialog to Hilt. Attaching the dialog wraps its context, creates one
 * FragmentComponentManager on first use, and injects fields a single time through
 * PinCodeDialogComponent. getContext and onGetLayoutInflater both hand out these component-aware
 * contexts, and view models are built through Hilt's fragment factory. The state kept across
 * attach calls is wrappedContext, componentManager and injectionDone, so onAttach must run before
 * any injected field is used.
 */
package com.teltatec.v2.ui.screens.pinCode;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

@Instrumented
public abstract class Hilt_RemovePinCodeConfigsDialog extends DialogFragment implements GeneratedComponentManagerHolder, TraceFieldInterface {
    /**
     * Volatile so the unlocked null check in componentManager() sees a manager that another thread
     * has already published.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Set from FragmentGetContextFix in initContext. When true, getContext keeps returning the
     * wrapper even after the fragment's own context is gone.
     */
    private boolean hasExplicitContext = false;
    /**
     * Guards inject(), which both onAttach overloads call.
     */
    private boolean injectionDone = false;

    Hilt_RemovePinCodeConfigsDialog() {
    }

    Hilt_RemovePinCodeConfigsDialog(int contentLayoutId) {
        super(contentLayoutId);
    }

    private ContextWrapper wrappedContext;
    private final Object componentLock = new Object();

    /**
     * Builds the wrapper only on the first call and reuses it on later attaches, which is why
     * onAttach(Activity) checks that it still belongs to the same activity.
     */
    private void initContext() {
        if (wrappedContext == null) {
            wrappedContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasExplicitContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public Trace newRelicTrace;

    @Override
    public void _nr_setTrace(Trace trace){
        try{
            newRelicTrace = trace;
        } catch (Exception e){}
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach when hasExplicitContext is false, this returns null
        // instead of wrapping a null context.
        if (super.getContext() == null && !hasExplicitContext) {
            return null;
        }
        initContext();
        return wrappedContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models registered with Hilt are built by Hilt and all
        // others by the default factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking. The unlocked check avoids synchronizing on every call, and the
        // second check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injectionDone) {
            injectionDone = true;
            // The cast relies on PinCodeDialogComponent being installed in FragmentComponent.
            // injectionDone is set before injecting, so a second attach callback does nothing.
            PinCodeDialogComponent component = (PinCodeDialogComponent) generatedComponent();
            component.injectRemoveDialog(UnsafeCasts.<RemovePinCodeConfigsDialog>unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach runs first so the fragment has a host context before initContext wraps
        // it.
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this dialog get a context that can reach the fragment's component.
        Context injectedContext = FragmentComponentManager.createContextWrapper(inflater, this);
        return inflater.cloneInContext(injectedContext);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @MainThread
    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // On a repeat attach, an existing wrapper must belong to this same activity. A fragment
        // moved to a new activity would still hold the old wrapper, so this throws instead.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        initContext();
        inject();
    }
}
