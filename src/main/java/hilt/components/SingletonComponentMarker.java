/*
 * Empty class; its DefineComponentClasses annotation points Hilt at the SingletonComponent
 * component by name.
 */
package hilt.components;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
@DefineComponentClasses(component = "dagger.hilt.components.SingletonComponent")
public class SingletonComponentMarker {}
