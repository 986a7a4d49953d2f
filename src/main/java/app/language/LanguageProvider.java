/*
 * Contract for turning a string resource id into localized text, a raw resolved value, or a
 * fallback message filled with Replacement values.
 */
package app.language;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.sdk.provider.language.ext.Replacement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Instrumented
public interface LanguageProvider
{

	/**
	 * language may be null; what a null language selects is left to each implementation.
	 */
	@NotNull
	String getLocalizedString(int resId, @Nullable String language, @NotNull Replacement... replacements);
	
	/**
	 * The result is typed Object, so callers must cast it to the type they expect.
	 */
	@NotNull
	Object resolveValue(int resId, @Nullable String language);
	
	@NotNull
	String formatFallbackMessage(int resId, @NotNull Replacement... replacements);
}
