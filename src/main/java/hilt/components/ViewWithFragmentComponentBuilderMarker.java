/*
 * Empty class; its DefineComponentClasses annotation points Hilt at the
 * ViewWithFragmentComponentBuilder builder class by its name.
 */
package hilt.components;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@DefineComponentClasses(builder = "dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder")
public class ViewWithFragmentComponentBuilderMarker {}
