/*
 * Ends the remote notification test as failed when its timer fires while the shared
 * NotificationTestState flag still marks the test enabled. The flag is cleared before reporting,
 * so a test whose flag is already cleared produces no second report.
 */
package com.teltatec.pingidsdkv2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.TimerTask;

import app.attestation.NotificationTestState;

/**
 * Fails the remote notification test when no test push arrived before the timer fired.
 */
@Instrumented public final class RemoteNotificationTimerTask extends TimerTask {
  public final RemoteNotificationTestCallback task;

  @Override
  public void run() {
     PingOneSdkFlows.LOGGER.debug("flow=[TEST_REMOTE_NOTIFICATION] message=\"testRemoteNotification timer completed\"");
     if (!NotificationTestState.notificationTestEnabled) {
        return;
     }
     NotificationTestState.notificationTestEnabled = false;
     // Reports FAIL with the task's list of tests and a null error, so a timeout counts as a
     // failed test rather than an SDK error.
     this.task.callback.onComplete(NotificationTest.TestResult.FAIL, this.task.tests, (PingOneSDKError)null);
  }

  public RemoteNotificationTimerTask(RemoteNotificationTestCallback task) {
     this.task = task;
  }
}
