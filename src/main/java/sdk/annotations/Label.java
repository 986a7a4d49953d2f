/*
 * Type-use qualifier below LabelTop that carries a required array of strings, and a sibling of Tag
 * with the same shape.
 */
package sdk.annotations;

import org.checkerframework.framework.qual.SubtypeOf;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(LabelTop.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface Label {
    // Required element with no default, so every use must supply it, e.g. @Label({"a"}).
    String[] value();
}
