/*
 * Type-use qualifier below MethodRefTop whose uses must give three arrays: class names, method
 * names and ints.
 */
package sdk.annotations;

import org.checkerframework.framework.qual.SubtypeOf;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf(MethodRefTop.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface MethodRef {
    // None of the three elements has a default, so each use must supply all of them.
    String[] className();

    String[] methodName();

    int[] params();
}
