/*
 * Final class holding one private constant, a timeout of 3,000 milliseconds.
 */
package com.teltatec.v2.wallet.walletscreens.expiredList;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ExpiredListConfig {

    private static final long timeoutMillis = 3_000;
}
