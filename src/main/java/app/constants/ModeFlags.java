/*
 * Holds one mode constant, 1, inside an annotation interface that is kept only in source.
 */
package app.constants;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Instrumented
public @interface ModeFlags {
    int MODE_ONE = 1;
}
