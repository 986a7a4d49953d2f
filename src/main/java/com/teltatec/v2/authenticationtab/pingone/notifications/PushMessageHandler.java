/*
 * Defines push-message handling as Kotlin suspend functions seen from Java. Each method taking a
 * Continuation returns Object, which is either its actual result (a Boolean for
 * handleRemoteMessage) or the coroutine-suspended marker; cancelAll() is an ordinary call.
 */
package com.teltatec.v2.authenticationtab.pingone.notifications;

import com.google.firebase.messaging.RemoteMessage;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Instrumented
public interface PushMessageHandler {
    @Nullable
    Object handleRemoteMessage(@NotNull RemoteMessage message, @NotNull Continuation<? super Boolean> continuation);
    @Nullable
    Object removeExpired(@NotNull Continuation<? super Unit> continuation);
    @Nullable
    Object registerToken(@NotNull String token, @NotNull Continuation<? super Unit> continuation);
    void cancelAll();
}
