/*
 * Base fragment that makes the create PIN fragment injectable. On attach it wraps the host
 * context, builds the fragment's component lazily, and injects once. getContext and
 * onGetLayoutInflater hand out the wrapped context so lookups reach the component, and the view
 * model factory is routed through Hilt.
 */
package com.teltatec.v2.ui.screens.pinCode.createPinCode;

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

@Instrumented
public abstract class HiltInjectableFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
private ContextWrapper componentContext;

/**
 * Volatile so that a manager set under componentLock is visible to other threads during the
 * double-checked read in componentManager.
 */
private volatile FragmentComponentManager componentManager;

private final Object componentLock = new Object();

private boolean disableGetContextFix = false;

/**
 * Both onAttach overloads call injectOnce, and this flag makes injection run at most once across
 * them.
 */
private boolean injected = false;

private void initializeComponentContext() {
  if (componentContext == null) {
    componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
  }
}

@Override
public Context getContext() {
  // With the fix enabled, a detached fragment reports no context. With the fix disabled, any
  // wrapper made earlier is still returned after detach.
  if (super.getContext() == null && !disableGetContextFix) {
    return null;
  }
  initializeComponentContext();
  return componentContext;
}

@Override
public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
  initializeComponentContext();
  injectOnce();
}

@Override
public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
  LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
  // Clones the inflater with the wrapped context so that views inflated by this fragment also see
  // the component.
  return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
}

@Override
public final FragmentComponentManager componentManager() {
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

protected void injectOnce() {
  if (!injected) {
    // The flag is set before inject runs, so a failed injection is not retried. The casts require
    // this object to be a CreatePinCodeFragment and its component a
    // CreatePinCodeFragmentComponent.
    injected = true;
    ((CreatePinCodeFragmentComponent) generatedComponent())
        .inject((CreatePinCodeFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
  }
}

@Override
@CallSuper
@MainThread
public void onAttach(Activity activity) {
  super.onAttach(activity);
  // Checks that a wrapper from an earlier attach belongs to this same activity, so attaching again
  // to a different activity fails the state check.
  final ContextWrapper c = componentContext;
  dagger.hilt.internal.Preconditions.checkState(c == null || FragmentComponentManager.findActivity(c) == activity,
      "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
  initializeComponentContext();
  injectOnce();
}

}
