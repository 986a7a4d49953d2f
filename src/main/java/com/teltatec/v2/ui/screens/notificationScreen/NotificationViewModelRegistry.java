package com.teltatec.v2.ui.screens.notificationScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds q's full class name as a string, so q can be found by name at runtime.
 */
@Instrumented
@DaggerGenerated
@IdentifierNameString
public final class NotificationViewModelRegistry {
    /**
     * The field's value is never read here; it is kept for its declared type, q.
     */
    @KeepFieldType
    static NotificationViewModel notificationViewModelInstance;
    // Class name under which the view model is looked up in the map
    public static String viewModelClassName = "com.teltatec.v2.ui.screens.notificationScreen.NotificationViewModel";
}
