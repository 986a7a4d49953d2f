package hilt.components;

import annotations.ComponentAnnotation;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Empty marker; sets builder, not component, to the ViewComponentBuilder name.
 */
@Instrumented
@ComponentAnnotation(builder = "dagger.hilt.android.internal.builders.ViewComponentBuilder")
public class ViewComponentBuilderMarker {}
