package com.teltatec.v2.authenticationtab.pingone.notifications;

import com.newrelic.agent.android.instrumentation.Instrumented;

import f8.l;

@Instrumented
public final class NotificationConstants {
    /**
     * Keys for extras: whoever writes and whoever reads must use these exact strings.
     */
    @l
    public static final String ID_EXTRA = "ping_one_push_notification_id_extra";
    @l
    public static final String EXPIRATION_TIME_EXTRA = "ping_one_push_expiration_time_extra";
    @l
    public static final String RECEIVED_IN_FOREGROUND_EXTRA = "ping_one_push_received_in_foreground_extra";
    /**
     * Authentication method identifiers share one prefix and differ only in the suffix.
     */
    @l
    public static final String AUTH_METHOD_PIDPUSH = "authentication_method_pidpush";
    @l
    public static final String AUTH_METHOD_PIDFPT = "authentication_method_pidfpt";
    @l
    public static final String AUTH_METHOD_PIDNM = "authentication_method_pidnm";
    /**
     * Upper-case values, compared as exact strings, so case matters.
     */
    @l
    public static final String ENTER_MANUALLY = "ENTER_MANUALLY";
    @l
    public static final String AUTHENTICATION = "AUTHENTICATION";
    @l
    public static final String APS = "aps";
    @l
    public static final String OTP = "OTP";
    @l
    public static final String CANCEL_AUTH_CD = "cancel_auth_cd";
    @l
    public static final String NO_PUSH = "no_push";
}
