/*
 * Holds an installed application's id, push token and notification provider. The token and
 * provider can be changed through setters. The class offers no way to set id, so it can only be
 * read here.
 */
package com.teltatec.pingidsdkv2.communication.models;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.Nullable;

@Instrumented
public final class InstalledApplicationModel {

    @Nullable
    private String id;

    @Nullable
    private String notificationProvider;

    @Nullable
    private String pushToken;

    @Nullable
    public final String getId() {

        return this.id;
    }

    @Nullable
    public final String getNotificationProvider() {
        return this.notificationProvider;
    }

    @Nullable
    public final String getPushToken() {
        return this.pushToken;
    }

    public final void setNotificationProvider(@Nullable String notificationProvider) {
        this.notificationProvider = notificationProvider;
    }

    public final void setPushToken(@Nullable String pushToken) {
        this.pushToken = pushToken;
    }
}
