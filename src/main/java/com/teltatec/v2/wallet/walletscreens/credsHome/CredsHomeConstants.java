package com.teltatec.v2.wallet.walletscreens.credsHome;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * A definition of constants for the CredsHome screen.
 */
@Instrumented
public final class CredsHomeConstants {
    /**
     * Tab numbers start at 1, not 0.
     */
    public static final int FIRST_TAB = 1;
    public static final int SECOND_TAB = 2;
}
