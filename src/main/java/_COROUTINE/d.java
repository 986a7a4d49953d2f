/*
 * Empty class; a_2.b passes its simple name to b.a.
 */
package _COROUTINE;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
final class d
{
	public d() {
	}
}
