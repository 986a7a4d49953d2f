package app.typeconstraint;

import a8.e;
import a8.f0_2;
import a8.h0_2;
import a8.k0_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The char counterpart of NumericTypeConstraint. Both annotations list only char and Character, so
 * the two lists are identical here.
 */
@e(typeKinds = h0_2.CHAR, types = Character.class)
@f0_2(EmptyMarker.class)
@k0_2(typeKinds = h0_2.CHAR, types = Character.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface CharConstraint {
}
