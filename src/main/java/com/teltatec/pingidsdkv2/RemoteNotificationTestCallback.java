/*
 * Handles the three outcomes of the remote-notification test request, and each one writes the
 * send-notification result into slot 4 of the shared tests array. On an exception or an HTTP error
 * it stores FAIL, clears NotificationTestState.notificationTestEnabled, builds a PingOneSDKError
 * tagged with requestId and reports FAIL through the callback at once. On a successful response it
 * stores PASS and does not call the callback itself. Instead it hands this object to a
 * RemoteNotificationTimerTask that runs once, ten seconds later, on a Timer of its own. Every path
 * indexes slot 4, so the caller must supply an array of at least five entries.
 */
package com.teltatec.pingidsdkv2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Timer;
import java.util.TimerTask;

import app.attestation.ErrorCode;
import app.attestation.MigrationCallback;
import app.attestation.NotificationTestFactory;
import app.attestation.NotificationTestState;
import app.attestation.PingOneErrors;

@Instrumented
public final class RemoteNotificationTestCallback implements MigrationCallback {

    /**
     * Array owned by the caller and filled in place, so the caller sees each result written here;
     * every handler below writes only index 4.
     */
    public final NotificationTest[] tests;
    public final String requestId;
    public final PingOne.PingOneTestRemoteNotificationCallback callback;

    public RemoteNotificationTestCallback(NotificationTest[] tests,
                                   final NotificationTestFactory notificationTestFactory,
                                   final PingOne.PingOneTestRemoteNotificationCallback callback,
                                   final String requestId) {
        super();
        this.tests = tests;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void onException(final Throwable exception) {
        PingOneSdkFlows.LOGGER.error("flow=[TEST_REMOTE_NOTIFICATION] message=\"testRemoteNotification request completed with exception \"", exception);
        this.tests[4] = NotificationTestFactory.buildTestNotification(NotificationTest.TestType.TEST_SEND_REMOTE_NOTIFICATION, NotificationTest.TestResult.FAIL);
        // The flag is cleared before onComplete runs, so a listener that checks it inside the
        // callback already sees the test as disabled.
        NotificationTestState.notificationTestEnabled = false;
        PingOneSDKError pingError = PingOneErrors.fromThrowableWithGeo(exception, this.requestId);
        this.callback.onComplete(NotificationTest.TestResult.FAIL, this.tests, pingError);
    }

    @Override
    public void onResponse(String response) {
        PingOneSdkFlows.LOGGER.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"testRemoteNotification request completed successfully\"");
        this.tests[4] = NotificationTestFactory.buildTestNotification(NotificationTest.TestType.TEST_SEND_REMOTE_NOTIFICATION, NotificationTest.TestResult.PASS);
        final Timer timer = new Timer();
        // The task receives this callback object, so it can reach tests, callback and requestId
        // when it fires.
        final TimerTask task = new RemoteNotificationTimerTask(this);
        // The delay is 10 * 1000 ms, which is 10 seconds. The wrapper cancels the Timer in a
        // finally block, so the timer thread ends after this single run even if the task throws.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    timer.cancel();
                }
            }
        }, 10 * 1000);
    }

    @Override
    public void onHttpError(final int statusCode, final String data) {
        PingOneSdkFlows.LOGGER.error("flow=[TEST_REMOTE_NOTIFICATION] message=\"testRemoteNotification request completed with error \" ");
        this.tests[4] = NotificationTestFactory.buildTestNotification(NotificationTest.TestType.TEST_SEND_REMOTE_NOTIFICATION, NotificationTest.TestResult.FAIL);
        PingOneSDKError pingError = PingOneErrors.fromServerResponse(statusCode, ErrorCode.ERROR_SERVER_ERROR_TEST_NOTIFICATION, data, this.requestId);
        // Same order as onException: the flag is cleared before the listener is told of the
        // failure.
        NotificationTestState.notificationTestEnabled = false;
        callback.onComplete(NotificationTest.TestResult.FAIL, this.tests, pingError);
    }
}
