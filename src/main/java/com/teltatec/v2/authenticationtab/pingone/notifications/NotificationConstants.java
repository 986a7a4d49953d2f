/*
 * Holds string constants for PingOne push notifications: keys with the ping_one_push_ prefix for
 * an id, an expiration time and a foreground flag, three authentication-method names, and plain
 * tokens such as ENTER_MANUALLY, AUTHENTICATION, OTP, cancel_auth_cd and no_push. As static final
 * String literals they are compile-time constants, which Java inlines into calling classes, so a
 * changed value only takes effect in callers once they are recompiled too.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class NotificationConstants {
    @NotNull
    public static final String ID_EXTRA = "ping_one_push_notification_id_extra";
    @NotNull
    public static final String EXPIRATION_TIME_EXTRA = "ping_one_push_expiration_time_extra";
    @NotNull
    public static final String RECEIVED_IN_FOREGROUND_EXTRA = "ping_one_push_received_in_foreground_extra";
    @NotNull
    public static final String AUTH_METHOD_PIDPUSH = "authentication_method_pidpush";
    @NotNull
    public static final String AUTH_METHOD_PIDFPT = "authentication_method_pidfpt";
    @NotNull
    public static final String AUTH_METHOD_PIDNM = "authentication_method_pidnm";
    @NotNull
    public static final String ENTER_MANUALLY = "ENTER_MANUALLY";
    @NotNull
    public static final String AUTHENTICATION = "AUTHENTICATION";
    @NotNull
    public static final String APS = "aps";
    @NotNull
    public static final String OTP = "OTP";
    @NotNull
    public static final String CANCEL_AUTH_CD = "cancel_auth_cd";
    @NotNull
    public static final String NO_PUSH = "no_push";
}
