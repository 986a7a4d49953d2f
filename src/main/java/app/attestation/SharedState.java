/*
 * Groups a coroutine scope on the IO dispatcher under a SupervisorJob, so one failing child does
 * not cancel the others, with a Mutex created unlocked; these two belong to each instance, while
 * the cache map and lock object are static and shared by every instance.
 */
package app.attestation;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.LinkedHashMap;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

@Instrumented
public final class SharedState {
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    public final Mutex mutex = MutexKt.Mutex(false);
    public static final LinkedHashMap cache = new LinkedHashMap();
    public static final Object lock = new Object();
}
