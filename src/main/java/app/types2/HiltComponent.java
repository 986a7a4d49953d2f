/*
 * Hilt root-input marker for types; with no @Retention, Java keeps it in class files only.
 */
package app.types2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.hilt.GeneratesRootInput;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Instrumented
@GeneratesRootInput
public @interface HiltComponent {
}
