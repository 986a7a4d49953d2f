/*
 * Process-wide mutable static state for notification tests: a nullable test array, an enable flag
 * that defaults to false, and a nullable remote-notification callback, with no synchronization.
 */
package app.attestation;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.NotificationTest;
import com.teltatec.pingidsdkv2.PingOne;

@Instrumented
public abstract class NotificationTestState {
    @Nullable
    public static NotificationTest[] notificationTests;
    public static boolean notificationTestEnabled;
    @Nullable
    public static PingOne.PingOneTestRemoteNotificationCallback remoteNotificationCallback;
}
