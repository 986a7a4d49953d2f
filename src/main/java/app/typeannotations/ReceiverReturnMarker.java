/*
 * Polymorphic Checker Framework qualifier limited to receivers and return types. The checker
 * resolves it at each call, so a method's return carries the same qualifier as its receiver. It is
 * retained at runtime for type uses and type parameters.
 */
package app.typeannotations;

import org.checkerframework.framework.qual.PolymorphicQualifier;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@TargetLocations({TypeUseLocation.RECEIVER, TypeUseLocation.RETURN})
@PolymorphicQualifier
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@Instrumented
public @interface ReceiverReturnMarker {
}
