package com.teltatec.pingidsdkv2.communication.models;

import com.newrelic.agent.android.instrumentation.Instrumented;

import annotations.Nullable2;

/**
 * Field names match JSON.INSTALLED_APPLICATION keys and JSON.NOTIFICATION_PROVIDER. The id field
 * has no setter, unlike the other two.
 */
@Instrumented
public final class InstalledApplicationModel {

    @Nullable2
    private String id;

    @Nullable2
    private String notificationProvider;

    @Nullable2
    private String pushToken;

    @Nullable2
    public final String getId() {

        return this.id;
    }

    @Nullable2
    public final String getNotificationProvider() {
        return this.notificationProvider;
    }

    @Nullable2
    public final String getPushToken() {
        return this.pushToken;
    }

    public final void setNotificationProvider(@Nullable2 String notificationProvider) {
        this.notificationProvider = notificationProvider;
    }

    public final void setPushToken(@Nullable2 String pushToken) {
        this.pushToken = pushToken;
    }
}
