/*
 * Dagger factory that builds a VersionUpdateManager from a Context and a PreferenceManager. create
 * captures the two providers, and get() pulls one value from each and hands them to newInstance,
 * which calls the constructor directly. The metadata marks the binding Singleton and the context
 * ApplicationContext-qualified. Any reuse of a single instance therefore comes from the generated
 * component, since this factory builds a new object on every call.
 */
package app.update;

import android.content.Context;

import com.alveria.access.PreferenceManager;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@Instrumented
public final class ContextPrefsFactory implements Factory<VersionUpdateManager> {
    // Supplies the qualified application context rather than an activity context.
    private final Provider<Context> appContextProvider;
    private final Provider<PreferenceManager> preferenceManagerProvider;

    private ContextPrefsFactory(Provider<Context> appContextProvider, Provider<PreferenceManager> preferenceManagerProvider) {
        this.appContextProvider = appContextProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
    }

    public static ContextPrefsFactory create(Provider<Context> appContextProvider, Provider<PreferenceManager> preferenceManagerProvider) {
        return new ContextPrefsFactory(appContextProvider, preferenceManagerProvider);
    }

    public static VersionUpdateManager newInstance(Context context, PreferenceManager preferenceManager) {
        return new VersionUpdateManager(context, preferenceManager);
    }

    @Override
    public VersionUpdateManager get() {
        return newInstance(this.appContextProvider.get(), this.preferenceManagerProvider.get());
    }
}
