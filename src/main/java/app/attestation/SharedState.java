package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;

import kotlinx.coroutines.m3_2;
import kotlinx.coroutines.r0_2;

@Instrumented
public final class SharedState {
    /**
     * Each instance gets its own scope and mutex; cache and lock are static and shared by all.
     */
    public final r0_2 scope = kotlinx.coroutines.s0_2.a(m3_2.c(null, 1, null).plus(kotlinx.coroutines.j1_2.c()));
    public final kotlinx.coroutines.sync.a_2 mutex = kotlinx.coroutines.sync.g.b(false, 1, null);
    public static final LinkedHashMap cache = new LinkedHashMap();
    public static final Object lock = new Object();
}
