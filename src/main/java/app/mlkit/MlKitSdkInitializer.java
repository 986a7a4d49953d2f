package app.mlkit;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class MlKitSdkInitializer
{

	/**
	 * Static-only holder. The private constructor blocks instantiation.
	 */
	private MlKitSdkInitializer() {
	}


	/**
	 * Initializes the ML Kit SDK with the given context.
	 *
	 * @param context Context module.
	 */
	public static void initialize(@NonNull Context context) {
		// The context is passed on as given, and this class keeps no reference.
		MlKitContext.initializeIfNeeded(context);
	}
}
