package com.teltatec.v2.ui.screens.notificationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Same shape as NotificationViewModelRegistry: the string must spell q's full class name exactly,
 * package included.
 */
@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class NotificationViewModelRef {
    /**
     * Kept for its declared type, q; the field is not assigned here.
     */
    @KeepFieldType
    static NotificationViewModel notificationViewModelInstance;
    // Class name under which the view model is looked up in the map
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.notificationScreen.NotificationViewModel";
}
