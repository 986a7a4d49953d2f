/*
 * Declares a check operation and a rotate operation that report a Boolean outcome through a Kotlin
 * Function1 listener instead of a return value.
 */
package com.alveria.keyrotation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Instrumented
public interface KeyRotationRunner {

    void checkKeyRotation(@NotNull Function1<? super Boolean, Unit> keyRotationListener);

    void rotateKey(
            @NotNull KeyRotationInfo keyRotationInfo,
            @NotNull Function1<? super Boolean, Unit> keyRotationListener
    );

}
