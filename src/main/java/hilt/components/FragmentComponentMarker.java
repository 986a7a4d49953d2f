/*
 * Empty class; its DefineComponentClasses annotation points Hilt at the FragmentComponent
 * component class by name.
 */
package hilt.components;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@DefineComponentClasses(component = "dagger.hilt.android.components.FragmentComponent")
public class FragmentComponentMarker {}
