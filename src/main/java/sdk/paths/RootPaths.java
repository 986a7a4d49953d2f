/*
 * Type-level annotation kept in class files but not visible to reflection at run time, with one
 * required array of root strings.
 */
package sdk.paths;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
@Instrumented
public @interface RootPaths {
    String[] roots();
}
