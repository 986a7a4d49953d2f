// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: the listener that receives the result of an asynchronous call.
package org.braledex.android.auth;

public interface u<T> {

    /** The call succeeded; for calls without a result the value is null. */
    void onSuccess(T result);

    /** The call failed with the given exception. */
    void a(Exception exception);
}
