package hilt.components;

import annotations.ComponentAnnotation;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Empty marker; its only content is the ActivityRetainedComponent class-name string.
 */
@Instrumented
@ComponentAnnotation(component = "dagger.hilt.android.components.ActivityRetainedComponent")
public class ActivityRetainedComponentMarker {}
