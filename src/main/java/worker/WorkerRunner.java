/*
 * Executes a Work callback and returns its value. @WorkerThread restricts these calls to
 * background threads.
 */
package worker;

import androidx.annotation.WorkerThread;

import com.newrelic.agent.android.instrumentation.Instrumented;

@WorkerThread
@Instrumented
public interface WorkerRunner {

  <T> T runOnWorker(Work<T> work);

  @Instrumented
  interface Work<T> {
    T execute();
  }
}
