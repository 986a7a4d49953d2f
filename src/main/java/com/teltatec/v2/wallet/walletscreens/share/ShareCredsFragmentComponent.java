/*
 * Hilt entry point installed in FragmentComponent. HiltShareCredsFragment.inject() calls its one
 * method to fill the injected members of a ShareCredsFragment.
 */
package com.teltatec.v2.wallet.walletscreens.share;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(
        topLevelClass = ShareCredsFragment.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ShareCredsFragmentComponent {

    void injectFragment(ShareCredsFragment fragment);
}
