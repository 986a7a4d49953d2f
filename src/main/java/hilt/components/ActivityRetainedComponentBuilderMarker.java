package hilt.components;

import annotations.ComponentAnnotation;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Empty marker; sets builder, not component, to the ActivityRetainedComponentBuilder name.
 */
@Instrumented
@ComponentAnnotation(builder = "dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder")
public class ActivityRetainedComponentBuilderMarker {}
