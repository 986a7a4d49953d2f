package com.teltatec.v2.authenticationtab.pingone.notifications;

import com.google.firebase.messaging.RemoteMessage;
import com.newrelic.agent.android.instrumentation.Instrumented;

import f8.l;
import f8.m;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspending calls take a Continuation and deliver their result through it; cancelAll is the only
 * plain, immediate call.
 */
@Instrumented
public interface PushMessageHandler {
    @m
    Object handleRemoteMessage(@l RemoteMessage message, @l Continuation<? super Boolean> continuation);
    @m
    Object removeExpired(@l Continuation<? super Unit> continuation);
    @m
    Object registerToken(@l String token, @l Continuation<? super Unit> continuation);
    void cancelAll();
}
