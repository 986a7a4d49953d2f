package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Base class for all objects are connected to native library.
 */
@Instrumented
abstract class NativeObject implements AutoCloseable {
    // Referencing the helper ensures the native library is loaded
    private static final Object lib = Helper.NATIVE_LIBRARY;

    /**
     * A value of 0 means closed. Any other value is the native handle.
     */
    private long address;

    public NativeObject(long address) {
        this.address = address;
    }

    @Override
    public final void close() {
        // Makes close() idempotent, so close() and finalize() together call release() at most
        // once.
        if (!isClosed()) {
            release();
            // Cleared only after release() returns. If release() throws, the object stays open.
            address = 0;
        }
    }

    @Override
    public final void finalize() {
        close();
    }

    public final boolean isClosed() {
        return address == 0;
    }

    /**
     * Release native resources. This method is called from {@code close()} and {@code finalize()},
     * only while the object is not yet closed.
     */
    public abstract void release();
}
