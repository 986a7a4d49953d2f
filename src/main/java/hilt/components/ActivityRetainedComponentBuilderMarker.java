/*
 * Empty class; its DefineComponentClasses annotation points Hilt at the
 * ActivityRetainedComponentBuilder builder class by name.
 */
package hilt.components;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@DefineComponentClasses(builder = "dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder")
public class ActivityRetainedComponentBuilderMarker {}
