package hilt.components;

import annotations.ComponentAnnotation;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Empty marker; its only content is the FragmentComponent class-name string.
 */
@Instrumented
@ComponentAnnotation(component = "dagger.hilt.android.components.FragmentComponent")
public class FragmentComponentMarker {}
