/*
 * Single-method callback that receives a String value marked non-null.
 */
package app.callbacks;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface StringCallback {
    void accept(@NonNull String value);
}
