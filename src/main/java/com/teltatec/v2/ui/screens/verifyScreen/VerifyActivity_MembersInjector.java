package com.teltatec.v2.ui.screens.verifyScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.ui.base.PingIdBaseActivityMembersInjector;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import dagger.g;
import dagger.internal.e;
import dagger.internal.k;
import dagger.internal.t;
import dagger.internal.w_2;

import verify.VerificationHandler;

@Instrumented
@e
@w_2
public final class VerifyActivity_MembersInjector implements g<VerifyActivity> {
    private final t<DataFetcher> dataFetcherProvider;
    private final t<GlobalPrefsHelper> globalPrefsHelperProvider;
    private final t<PinCodeConfigHandler> pinCodeConfigHandlerProvider;
    private final t<VerificationHandler> verifySdkGatewayProvider;

    private VerifyActivity_MembersInjector(t<DataFetcher> dataFetcherProvider, t<GlobalPrefsHelper> globalPrefsHelperProvider, t<PinCodeConfigHandler> pinCodeConfigHandlerProvider, t<VerificationHandler> verifySdkGatewayProvider) {
        this.dataFetcherProvider = dataFetcherProvider;
        this.globalPrefsHelperProvider = globalPrefsHelperProvider;
        this.pinCodeConfigHandlerProvider = pinCodeConfigHandlerProvider;
        this.verifySdkGatewayProvider = verifySdkGatewayProvider;
    }

    /**
     * Providers are stored, not called, until injection.
     */
    public static g<VerifyActivity> create(t<DataFetcher> dataFetcherProvider, t<GlobalPrefsHelper> globalPrefsHelperProvider, t<PinCodeConfigHandler> pinCodeConfigHandlerProvider, t<VerificationHandler> verifySdkGatewayProvider) {
        return new VerifyActivity_MembersInjector(dataFetcherProvider, globalPrefsHelperProvider, pinCodeConfigHandlerProvider, verifySdkGatewayProvider);
    }

    /**
     * The string matches the fully qualified name of the field written below.
     */
    @k("com.teltatec.v2.ui.screens.verifyScreen.VerifyActivity.verifySdkGateway")
    public static void injectVerifySdkGateway(VerifyActivity verifyActivity, VerificationHandler verificationHandler) {
        // Writes the field directly, so verifySdkGateway must stay visible within this package;
        // making it private breaks this line.
        verifyActivity.verifySdkGateway = verificationHandler;
    }

    @Override
    public void a(VerifyActivity verifyActivity) {
        // Base-activity fields are set first, then the one field declared on VerifyActivity.
        PingIdBaseActivityMembersInjector.injectDataFetcher(verifyActivity, this.dataFetcherProvider.get());
        PingIdBaseActivityMembersInjector.injectGlobalPrefsHelper(verifyActivity, this.globalPrefsHelperProvider.get());
        PingIdBaseActivityMembersInjector.injectPinCodeConfigHandler(verifyActivity, this.pinCodeConfigHandlerProvider.get());
        injectVerifySdkGateway(verifyActivity, this.verifySdkGatewayProvider.get());
    }
}
