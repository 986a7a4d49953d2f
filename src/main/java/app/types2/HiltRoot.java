/*
 * Hilt marker for types, kept in class files; as a @GeneratesRootInput annotation, Hilt waits for
 * the types it marks before generating the root.
 */
package app.types2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.GeneratesRootInput;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@Instrumented
@GeneratesRootInput
public @interface HiltRoot {
}
