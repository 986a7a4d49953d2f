/*
 * Pairs CredsHomeViewModel's fully qualified name as a string with a static field of that type,
 * which is never assigned here and exists only for its type.
 */
package com.teltatec.v2.wallet.walletscreens.credsHome;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class CredsHomeViewModelRefHolder {
    /**
     * Keeps the view model type referenced for the class key below.
     */
    @KeepFieldType
    static CredsHomeViewModel viewModelInstance;

    /**
     * Must stay equal to the view model's fully qualified class name, because the class is named
     * by this string.
     */
    public static String viewModelClassName = "com.teltatec.v2.wallet.walletscreens.credsHome.CredsHomeViewModel";
}
