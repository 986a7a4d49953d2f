package hilt.components;

import annotations.ComponentAnnotation;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Empty marker; its only content is the SingletonComponent fully qualified name.
 */
@Instrumented
@ComponentAnnotation(component = "dagger.hilt.components.SingletonComponent")
public class SingletonComponentMarker {}
