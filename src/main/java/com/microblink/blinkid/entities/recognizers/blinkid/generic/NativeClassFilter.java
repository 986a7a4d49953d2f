/*
 * Adapts a raw class-info pointer to the ClassFilter interface, wrapping it in a ClassInfo before
 * asking the delegate whether that class passes.
 */
package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import androidx.annotation.Keep;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.ClassInfo;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
final class NativeClassFilter {
    ClassFilter filterDelegate;

    NativeClassFilter(ClassFilter d) {
        filterDelegate = d;
    }

    @Keep
    boolean classFilter(long classInfoPtr) {
        ClassFilter filterDelegate = this.filterDelegate;
        if (filterDelegate != null) {
            return filterDelegate.classFilter(new ClassInfo(classInfoPtr, null));
        }

        // With no delegate, every class is accepted.
        return true;
    }
}
