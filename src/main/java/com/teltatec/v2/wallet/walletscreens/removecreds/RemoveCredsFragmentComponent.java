/*
 * Hilt entry point installed in FragmentComponent. Its one method is what
 * HiltRemoveCredsFragment.inject() calls to fill the injected members of a RemoveCredsFragment.
 */
package com.teltatec.v2.wallet.walletscreens.removecreds;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(
        topLevelClass = RemoveCredsFragment.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface RemoveCredsFragmentComponent {

    void injectFragment(RemoveCredsFragment fragment);
}
