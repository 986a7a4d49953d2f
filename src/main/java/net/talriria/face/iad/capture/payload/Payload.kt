package net.talriria.face.iad.capture.payload

import com.newrelic.agent.android.instrumentation.Instrumented
import net.talriria.face.iad.capture.Experimental

/**
 * Base class for any payload type.
 */
@Experimental
@Instrumented
public abstract class Payload
