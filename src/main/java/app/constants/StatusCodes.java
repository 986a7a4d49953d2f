/*
 * Four status values, 0 through 3, as int constants in an annotation interface that is retained
 * only in source.
 */
package app.constants;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Instrumented
public @interface StatusCodes {
    int STATUS_OK      = 0;
    int STATUS_PENDING = 1;
    int STATUS_RETRY   = 2;
    int STATUS_FAILED  = 3;
}
