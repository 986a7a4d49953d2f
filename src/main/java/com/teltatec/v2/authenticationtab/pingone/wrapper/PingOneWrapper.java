package com.teltatec.v2.authenticationtab.pingone.wrapper;

import com.google.firebase.messaging.RemoteMessage;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.NotificationObject;
import com.teltatec.v2.authenticationtab.pingone.model.DataCenterInfo;

import f8.l;
import f8.m;

import java.util.Map;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Instrumented
public interface PingOneWrapper {
    /**
     * Data centers come back keyed by String, the same map shape saveDataCenters accepts.
     */
    @m
    Object getDataCenters(@l Continuation<? super Map<String, DataCenterInfo>> continuation);
    @m
    Object saveDataCenters(@l Map<String, DataCenterInfo> map, @l Continuation<? super Unit> continuation);
    @m
    Object isRegistered(@l Continuation<? super Boolean> continuation);
    /**
     * setPushEnabled is the only member that does not suspend.
     */
    void setPushEnabled(boolean isPushEnabled);
    /**
     * enrollDevice and removeDevice report failure inside a Result value instead of a Boolean.
     */
    @m
    Object enrollDevice(@l String token, @l Continuation<? super Result<Unit>> continuation);
    @m
    Object checkDeviceStatus(@l String fcmToken, @l Continuation<? super Boolean> continuation);
    @m
    Object parseNotification(@l RemoteMessage message, @l Continuation<? super Result<? extends NotificationObject>> continuation);
    @m
    Object removeDevice(@l String token, @l Continuation<? super Result<Unit>> continuation);
}
