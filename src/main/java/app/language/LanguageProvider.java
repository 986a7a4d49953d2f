package app.language;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.sdk.provider.language.ext.Replacement;

import f8.l;
import f8.m;

@Instrumented
public interface LanguageProvider
{

	/**
	 * Varargs, so a call with no replacements passes an empty array, not null.
	 */
	@l
	String getLocalizedString(int resId, @m String language, @l Replacement... replacements);
	
	@l
	Object resolveValue(int resId, @m String language);
	
	@l
	String formatFallbackMessage(int resId, @l Replacement... replacements);
}
