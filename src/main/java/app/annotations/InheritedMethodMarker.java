/*
 * Annotation with no members, limited to methods and constructors and marked @Inherited.
 */
package app.annotations;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@Instrumented
public @interface InheritedMethodMarker
{
}
