package app.media;

import android.media.ApplicationMediaCapabilities;

/**
 * Factory for creating {@link ApplicationMediaCapabilities.Builder} instances.
 */
public final class MediaCapabilitiesFactory
{
	/**
	 * Each call returns a new builder. Needs API 31, where ApplicationMediaCapabilities was added.
	 */
	public static ApplicationMediaCapabilities.Builder newBuilder() {
		return new ApplicationMediaCapabilities.Builder();
	}
}
