/*
 * Connects the manual-pairing fragment to Hilt. On attach it wraps the host context in a
 * fragment-component context and injects the fragment's members once. getContext() and
 * onGetLayoutInflater() hand out that wrapped context, so views and lookups resolve through the
 * fragment's component.
 */
package com.teltatec.v2.ui.screens.manualPairingScreen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.ActivationFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

@Instrumented
public abstract class Hilt_ManualPairingFragment extends ActivationFragment {
  /**
   * Created lazily by initContext() and reused afterwards. It is null until the fragment first
   * attaches or first asks for its context.
   */
  private ContextWrapper componentContext;

  private boolean disableGetContextFix = false;

  private boolean injected = false;

  @Override
  public Context getContext() {
    // Once the fragment is detached, super.getContext() is null. By default this method then
    // returns null as well; only when the fix is disabled does it fall back to the wrapper kept
    // from the earlier attach.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContext();
    return componentContext;
  }

  private void initContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is read only once, from the same context, when the wrapper is first built.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  protected void injectOnce() {
    // The guard means repeated attaches, through either onAttach overload, inject only on the
    // first call.
    if (!injected) {
      injected = true;
      ((ManualPairingFragmentComponent) ((GeneratedComponentManagerHolder) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((ManualPairingFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = componentContext;
    // A second attach must come from the same activity as the first; a different activity fails
    // this check.
    Preconditions.checkState((contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    injectOnce();
  }
}
