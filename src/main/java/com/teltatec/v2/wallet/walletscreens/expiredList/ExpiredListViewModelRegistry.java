/*
 * Keeps two static fields: one typed as ExpiredListViewModel and one holding that view model's
 * fully qualified class name. The Dagger annotations mark the field's type to be kept and the
 * string as naming a class.
 */
package com.teltatec.v2.wallet.walletscreens.expiredList;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class ExpiredListViewModelRegistry {

    @KeepFieldType
    static ExpiredListViewModel viewModel;

    public static String viewModelClassName = "com.teltatec.v2.wallet.walletscreens.expiredList.ExpiredListViewModel";
}
