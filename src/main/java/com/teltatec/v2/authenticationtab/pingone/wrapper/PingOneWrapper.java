package com.teltatec.v2.authenticationtab.pingone.wrapper;

import com.google.firebase.messaging.RemoteMessage;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.NotificationObject;
import com.teltatec.v2.authenticationtab.pingone.model.DataCenterInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Instrumented
public interface PingOneWrapper {
    /**
     * Data centers come back keyed by String, the same map shape saveDataCenters accepts.
     */
    @Nullable
    Object getDataCenters(@NotNull Continuation<? super Map<String, DataCenterInfo>> continuation);
    @Nullable
    Object saveDataCenters(@NotNull Map<String, DataCenterInfo> map, @NotNull Continuation<? super Unit> continuation);
    @Nullable
    Object isRegistered(@NotNull Continuation<? super Boolean> continuation);
    /**
     * setPushEnabled is the only member that does not suspend.
     */
    void setPushEnabled(boolean isPushEnabled);
    /**
     * enrollDevice and removeDevice report failure inside a Result value instead of a Boolean.
     */
    @Nullable
    Object enrollDevice(@NotNull String token, @NotNull Continuation<? super Result<Unit>> continuation);
    @Nullable
    Object checkDeviceStatus(@NotNull String fcmToken, @NotNull Continuation<? super Boolean> continuation);
    @Nullable
    Object parseNotification(@NotNull RemoteMessage message, @NotNull Continuation<? super Result<? extends NotificationObject>> continuation);
    @Nullable
    Object removeDevice(@NotNull String token, @NotNull Continuation<? super Result<Unit>> continuation);
}
