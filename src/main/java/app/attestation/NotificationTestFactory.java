package app.attestation;

import com.teltatec.pingidsdkv2.NotificationTest;

/**
 * Builds the result entry of one remote-notification test step.
 */
public final class NotificationTestFactory {
    public static NotificationTest buildTestNotification(NotificationTest.TestType type, NotificationTest.TestResult result) {
        NotificationTest test = new NotificationTest(type);
        test.setResult(result);
        return test;
    }
}
