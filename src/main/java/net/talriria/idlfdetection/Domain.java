package net.talriria.idlfdetection;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Enumerates the possible application domains of the detector.
 */
@Instrumented
enum Domain {
    /**
     * Passed to FaceDetector.setDomain, which rejects null.
     */
    GENERAL,
    DESKTOP,
}
