/*
 * Reports how removing an organization turned out. There are three paths: removal with a
 * BaseResponse2 that may be null plus the non-null Organization, a thrown error, or an integer
 * error code.
 */
package com.teltatec.v2.repositories.removeCompany;

import com.alveria.access.Organization;
import com.alveria.communication.beans.BaseResponse2;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public interface RemoveCompanyCallback {
    void onCompanyRemoved(@Nullable BaseResponse2 response, @NotNull Organization organization);

    void onRemoveError(@NotNull Throwable error);

    void onFailure(int errorCode);
}
