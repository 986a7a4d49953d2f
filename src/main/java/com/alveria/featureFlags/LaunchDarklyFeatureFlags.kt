package com.alveria.featureFlags

import com.alveria.app.PingIdApplication
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import com.launchdarkly.sdk.android.Components
import javax.inject.Inject
import timber.log.Timber

/**
 * Feature flag strategy backed by Launch Darkly.
 *
 * Builds a Launch Darkly configuration and a context with the key "user", and starts a
 * Launch Darkly client when that context is valid.
 */
class LaunchDarklyFeatureFlags @Inject constructor() : FeatureFlagMarker {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, which is
     * what happens when init fails before the context is built.
     */
    lateinit var ldContext: LDContext
    private var ldClient: LDClient? = null

    /**
     * Any exception is logged and swallowed, so construction never fails; ldClient then stays
     * null.
     */
    init {
        try {
            val ldConfig = LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Enabled).mobileKey(
                "YOUR_LAUNCHDARKLY_MOBILE_KEY"
            ).events(Components.sendEvents().flushIntervalMillis(3000)).build()
            ldContext = LDContext.builder(ContextKind.DEFAULT, "user").anonymous(true).build()
            if (ldContext.isValid()) {
                ldClient = LDClient.init(
                    PingIdApplication.getInstance(),
                    ldConfig,
                    ldContext,
                    2
                )
            }
        }catch (e:Exception){
            Timber.e(e,"launch darkly init failed with an error: ")
        }
    }
}
