/*
 * Annotation for types that takes one annotation class and an array of them, both required; CLASS
 * retention keeps it in class files but out of runtime reflection.
 */
package app.di3;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@Instrumented
public @interface ScopeAlias {
  Class<? extends Annotation> alias();

  Class<? extends Annotation>[] defineComponentScopes();
}
