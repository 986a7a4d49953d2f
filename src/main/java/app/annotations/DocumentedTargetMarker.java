/*
 * Annotation with no members for types, fields, methods and constructors; @Documented makes its
 * uses appear in Javadoc.
 */
package app.annotations;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented
@Target({
		ElementType.TYPE,
		ElementType.FIELD,
		ElementType.METHOD,
		ElementType.CONSTRUCTOR
})
@Instrumented
public @interface DocumentedTargetMarker
{
}
