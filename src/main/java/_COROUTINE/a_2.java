package _COROUTINE;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class a_2
{

	// Stack frame labelled with the simple name of marker class c
	@NotNull
	public final StackTraceElement a() {
		// A new Exception is built on each call, and renaming c changes the label passed.
		return b.a(new Exception(), c.class.getSimpleName());
	}

	// Stack frame labelled with the simple name of marker class d
	@NotNull
	public final StackTraceElement b() {
		return b.a(new Exception(), d.class.getSimpleName());
	}

}
