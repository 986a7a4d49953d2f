package com.microblink.blinkid.entities.recognizers.blinkid.generic;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.microblink.blinkid.entities.recognizers.blinkid.generic.classinfo.ClassInfo;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Filter for document classes. The document class represented by {@link ClassInfo} can be accepted
 * (returns true) or rejected (returns false).
 */
@Instrumented
public interface ClassFilter extends Parcelable {
    /**
     * Filters the class of the document represented by {@link ClassInfo} so that it can be accepted or
     * rejected for processing.
     * <p>
     * This method is called on worker thread.
     *
     * @param classInfo class info of a scanned document
     * @return true if document should be processed or false if not
     */
    @WorkerThread
    boolean classFilter(@NonNull ClassInfo classInfo);
}
