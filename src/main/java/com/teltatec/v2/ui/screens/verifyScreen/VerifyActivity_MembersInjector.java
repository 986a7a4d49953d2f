/*
 * Fills the injectable fields of a VerifyActivity from four providers. injectMembers first sets
 * the three fields declared on the base activity through PingIdBaseActivityMembersInjector, then
 * the activity's own verifySdkGateway field. Each provider is asked for a value on every
 * injectMembers call, so whether instances are shared between activities depends on how each
 * provider is scoped.
 */
package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.ui.base.PingIdBaseActivityMembersInjector;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import verify.VerificationHandler;

@Instrumented
@DaggerGenerated
@QualifierMetadata
public final class VerifyActivity_MembersInjector implements MembersInjector<VerifyActivity> {
    private final Provider<DataFetcher> dataFetcherProvider;
    private final Provider<GlobalPrefsHelper> globalPrefsHelperProvider;
    private final Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider;
    /**
     * Supplies the VerificationHandler stored in the field named verifySdkGateway, so the field
     * name and the type name differ.
     */
    private final Provider<VerificationHandler> verifySdkGatewayProvider;

    /**
     * Private, so instances come only through create.
     */
    private VerifyActivity_MembersInjector(Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider, Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider, Provider<VerificationHandler> verifySdkGatewayProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
        this.globalPrefsHelperProvider = globalPrefsHelperProvider;
        this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
        this.verifySdkGatewayProvider = verifySdkGatewayProvider;
    }

    /**
     * Argument order must match the fields: data fetcher, global prefs helper, pin code config
     * handler, then verification handler. Swapping two providers of the same type would not be
     * caught by the compiler.
     */
    public static MembersInjector<VerifyActivity> create(Provider<DataFetcher> dataFetcherProvider, Provider<GlobalPrefsHelper> globalPrefsHelperProvider, Provider<PinCodeConfigHandler> pinCodeConfigHandlerProvider, Provider<VerificationHandler> verifySdkGatewayProvider) {
        return new VerifyActivity_MembersInjector(dataFetcherProvider, globalPrefsHelperProvider, pinCodeConfigHandlerProvider, verifySdkGatewayProvider);
    }

    /**
     * Static, so other generated code can set this one field without an injector instance; the
     * annotation records the fully qualified field it writes.
     */
    @InjectedFieldSignature("com.teltatec.v2.ui.screens.verifyScreen.VerifyActivity.verifySdkGateway")
    public static void injectVerifySdkGateway(VerifyActivity verifyActivity, VerificationHandler verificationHandler) {
        verifyActivity.verifySdkGateway = verificationHandler;
    }

    @Override
    public void injectMembers(VerifyActivity verifyActivity) {
        // The base-class fields are injected before the subclass field; each get call may create a
        // new object, depending on the provider.
        PingIdBaseActivityMembersInjector.injectDataFetcher(verifyActivity, this.dataFetcherProvider.get());
        PingIdBaseActivityMembersInjector.injectGlobalPrefsHelper(verifyActivity, this.globalPrefsHelperProvider.get());
        PingIdBaseActivityMembersInjector.injectPinCodeConfigHandler(verifyActivity, this.pinCodeConfigHandlerProvider.get());
        injectVerifySdkGateway(verifyActivity, this.verifySdkGatewayProvider.get());
    }
}
