package net.talriria.android.idlive.face.common.annotaions;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;
import kotlin.RequiresOptIn;

/**
 * An annotation that is used in experimental classes and/or methods which can be changed in the near future
 * without a heads up
 */
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@Retention(RetentionPolicy.CLASS)
@Instrumented
@RequiresOptIn(
        message = "By using this class, you accept the risk that it might change in the next version of the library " +
                "without being notified of those changes."
)
public @interface InternalNonStableClass {
}
