/*
 * Dagger factory that builds a PinCodePolicyStore from a GlobalPrefsHelper. create wraps a
 * provider once, and each get() asks that provider for a helper and passes it to newInstance.
 * Every get() call therefore yields a new store, because no scope is declared here.
 */
package app.config;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@Instrumented
public final class DataCenterFactory implements Factory<PinCodePolicyStore> {
    private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;

    private DataCenterFactory(Provider<GlobalPrefsHelper> globalPrefsHelperProvider) {
        this.globalPrefsHelperProvider = globalPrefsHelperProvider;
    }

    public static DataCenterFactory create(Provider<GlobalPrefsHelper> globalPrefsHelperProvider) {
        return new DataCenterFactory(globalPrefsHelperProvider);
    }

    /**
     * Builds the store directly from a given helper, without a provider; get() uses it for the
     * same construction.
     */
    public static PinCodePolicyStore newInstance(GlobalPrefsHelper globalPrefsHelper) {
        return new PinCodePolicyStore(globalPrefsHelper);
    }

    @Override
    public PinCodePolicyStore get() {
        return newInstance(globalPrefsHelperProvider.get());
    }
}
