/*
 * Queue contract for requests: enqueue takes a request with its DataCenter, a
 * ResponseStringCallback and a CoroutineExceptionHandler. dequeue removes an entry, peek returns
 * an element or null, and getCount reports the size.
 */
package com.teltatec.v2.network.core;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.network.request.beans.Request;

import datacenter.DataCenter;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public interface RequestQueue2<T> {
    void enqueue(@NotNull Request request, @NotNull DataCenter dataCenter, @NotNull ResponseStringCallback callback, @NotNull CoroutineExceptionHandler coroutineScope);

    void dequeue();

    @Nullable
    T peek();

    int getCount();

    /**
     * Empty means a count of exactly zero. For example, a queue reporting 1 is not empty.
     */
    default boolean isEmpty() { return getCount() == 0; }

    @Instrumented
    public static final class DefaultsHelper {
        /**
         * Static form of the same zero-count test, callable on any RequestQueue2 instance.
         */
        public static <T> boolean isEmpty(@NotNull RequestQueue2<T> requestQueue2) {
            return requestQueue2.getCount() == 0;
        }
    }
}
