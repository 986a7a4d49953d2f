/*
 * Holds the action strings and notification IDs for issued and revoked credentials, plus a list
 * holding both IDs.
 */
package com.alveria.gcm.notifications;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.collections.CollectionsKt;

@Instrumented
public final class NotificationConstants {

    @NotNull
    public static final String TARGET_FRAGMENT_CREDS_HOME = "notification_target_fragment_creds_home";
    @NotNull
    public static final String CREDENTIAL_ISSUED_ACTION = "p1creds_credential_issued";

    @NotNull
    public static final String CREDENTIAL_REVOKED_ACTION = "p1creds_credential_revoked";

    public static final int NOTIFICATION_ID_ISSUED = 102;

    public static final int NOTIFICATION_ID_REVOKED = 103;

    /**
     * Built once at class load from the two ID constants in issued, revoked order, so changing
     * either constant changes this list too.
     */
    @NotNull
    private static final List<Integer> notificationIds = CollectionsKt.listOf(
            Integer.valueOf(NOTIFICATION_ID_ISSUED),
            Integer.valueOf(NOTIFICATION_ID_REVOKED)
    );

    @NotNull
    public static final List<Integer> getNotificationIds() {
        return notificationIds;
    }
}
