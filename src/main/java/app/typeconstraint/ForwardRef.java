package app.typeconstraint;

import a8.f0_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Points at AllowedTypes, and BoundedType points here, giving the chain BoundedType, ForwardRef,
 * AllowedTypes.
 */
@f0_2(AllowedTypes.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface ForwardRef {
}
