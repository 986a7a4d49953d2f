package com.alveria.app;

import javax.inject.Singleton;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.ui.details.AccountDetailsInjector;
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeInjector;
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeModule;
import com.teltatec.v2.pincode.PinCodeActivityComponent;
import com.teltatec.v2.pincode.PinCodeModule;
import com.teltatec.v2.ui.OnBoardingActivityComponent;
import com.teltatec.v2.ui.OnBoardingModule;
import com.teltatec.v2.ui.screens.aboutScreen.AboutViewModelModule;
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationActivityComponent;
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationViewModelModule;
import com.teltatec.v2.ui.screens.changeDeviceScreen.ChangeDeviceViewModelModule;
import com.teltatec.v2.ui.screens.homeOtp.HomeViewModelModule;
import com.teltatec.v2.ui.screens.manualAuth.selectOrganization.SelectOrganizationModule;
import com.teltatec.v2.ui.screens.pinCode.PinCodeDialogComponent;
import com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeViewModelModule;
import com.teltatec.v2.ui.screens.pinCode.createPinCode.CreatePinCodeViewModelModule;
import com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeViewModelModule;
import com.teltatec.v2.ui.screens.scanScreen.ScanFragmentComponent;
import com.teltatec.v2.ui.screens.settingsScreen.GetUserInfoBaseComponent;
import com.teltatec.v2.ui.screens.settingsScreen.UserInfoViewModelModule;
import com.teltatec.v2.ui.screens.unpairScreen.UnpairViewModelModule;
import com.teltatec.v2.wallet.walletscreens.credsHome.CredsHomeViewModelModule;
import com.teltatec.v2.wallet.walletscreens.expiredList.ExpiredListHiltModule;
import com.teltatec.v2.wallet.walletscreens.removecreds.RemoveCredsModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;

@Instrumented
public final class AppComponents {
    /**
     * Not instantiable; the class only groups the nested types.
     */
    private AppComponents() {}

    /**
     * A leaf with no modules of its own, so it sees only its ancestors' bindings; it is created
     * from FragmentComponent.
     */
    @Subcomponent
    @Instrumented
    @k4.f
    public abstract static class ViewWithFragmentComponent implements d4.g, n4.b {
        /**
         * Dagger requires the builder to be nested in its subcomponent. It extends f4.g so the
         * builder module below can bind it as that type.
         */
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends f4.g {}
    }

    /**
     * Each injector interface implemented here adds its methods to this component. A fragment
     * whose injector is left off this list has no method here to inject it.
     */
    @Subcomponent(modules = ViewWithFragmentComponentBuilderModule.class)
    @Instrumented
    @k4.c
    public abstract static class FragmentComponent implements AccountDetailsInjector, AuthenticationHomeInjector,
            com.teltatec.v2.ui.FragmentComponent,
            com.teltatec.v2.ui.screens.aboutScreen.AboutComponent,
            com.teltatec.v2.ui.screens.changeDeviceScreen.ChangeDeviceFragmentComponent,
            com.teltatec.v2.ui.screens.enablePushScreen.EnablePushFragmentInjector,
            com.teltatec.v2.ui.screens.location.LocationFragmentInjector,
            com.teltatec.v2.ui.screens.manualAuth.otp.ManualAuthOtpFragmentComponent,
            com.teltatec.v2.ui.screens.manualPairingScreen.ManualPairingFragmentComponent,
            com.teltatec.v2.ui.screens.notificationScreen.NotificationFragmentComponent,
            com.teltatec.v2.ui.screens.pairingScreen.PairingFragmentComponent, PinCodeDialogComponent,
            com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeFragmentInjector,
            com.teltatec.v2.ui.screens.pinCode.createPinCode.CreatePinCodeFragmentComponent, ScanFragmentComponent,
            com.teltatec.v2.ui.screens.unpairScreen.UnpairFragmentComponent,
            com.teltatec.v2.ui.screens.welcomeScreen.WelcomeFragmentComponent,
            com.teltatec.v2.wallet.walletscreens.credsHome.CredsFragmentComponent,
            com.teltatec.v2.wallet.walletscreens.removecreds.RemoveCredsFragmentComponent,
            com.teltatec.v2.wallet.walletscreens.share.ShareCredsFragmentComponent,
            d4.c, dagger.hilt.android.internal.lifecycle.a_2.c, dagger.hilt.android.internal.managers.p.c, n4.b {
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends f4.c {}
    }

    /**
     * A leaf like ViewWithFragmentComponent, created from ActivityComponent.
     */
    @Subcomponent
    @Instrumented
    @k4.f
    public abstract static class ViewComponent implements d4.e, n4.b {
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends f4.e {}
    }

    /**
     * Every screen's BindsModule listed here has a matching KeyModule on
     * ActivityRetainedComponent, so keep the two lists paired when a screen is added or removed.
     * ProvisionHandlerModule and the lifecycle module appear only here.
     */
    @Subcomponent(modules = {AboutViewModelModule.BindsModule.class, AuthenticationHomeModule.BindsModule.class,
            AuthenticationViewModelModule.BindsModule.class,
            com.teltatec.v2.ui.screens.pinCode.blockPinCode.BlockPinCodeModule.BindsModule.class,
            ChangeDeviceViewModelModule.BindsModule.class, ChangePinCodeViewModelModule.BindsModule.class,
            CreatePinCodeViewModelModule.BindsModule.class, CredsHomeViewModelModule.BindsModule.class,
            com.teltatec.v2.wallet.walletscreens.details.DetailsViewModelModule.BindsModule.class,
            com.teltatec.v2.ui.screens.enablePushScreen.EnablePushViewModelModule.BindsModule.class,
            ExpiredListHiltModule.BindsModule.class,
            com.teltatec.v2.ui.screens.settingsScreen.SettingsViewModelModule.BindsModule.class,
            dagger.hilt.android.internal.lifecycle.i.class,
            HomeViewModelModule.BindsModule.class, LockPinCodeViewModelModule.BindsModule.class,
            com.teltatec.v2.ui.screens.manualAuth.enterKey.EnterKeyViewModelModule.BindsModule.class,
            com.teltatec.v2.ui.screens.manualAuth.first.ManualAuthFirstViewModelModule.BindsModule.class,
            com.teltatec.v2.ui.screens.manualAuth.otp.ManualAuthOtpViewModelModule.BindsModule.class,
            SelectOrganizationModule.BindsModule.class,
            com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModelModule.BindsModule.class,
            com.teltatec.v2.ui.screens.notificationScreen.NotificationScreenModule.BindsModule.class,
            com.teltatec.v2.repositories.ProvisionHandlerModule.class,
            OnBoardingModule.BindsModule.class, PinCodeModule.BindsModule.class,
            com.teltatec.v2.ui.screens.manualAuth.qrManualAuth.QrManualAuthModule.BindsModule.class,
            RemoveCredsModule.BindsModule.class, UserInfoViewModelModule.BindsModule.class,
            com.teltatec.v2.wallet.walletscreens.share.ShareCredsModule.BindsModule.class,
            UnpairViewModelModule.BindsModule.class,
            com.teltatec.v2.ui.screens.verifyScreen.VerifyViewModelModule.BindsModule.class,
            com.teltatec.v2.ui.screens.welcomeScreen.WelcomeViewModelModule.BindsModule.class})
    @Instrumented
    @k4.e
    public abstract static class ViewModelComponent implements d4.f, dagger.hilt.android.internal.lifecycle.d.d_2, n4.b {
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends f4.f {}
    }

    /**
     * Created from ActivityRetainedComponent, with builder modules for FragmentComponent and
     * ViewComponent. An activity's injector must be among the implemented interfaces for this
     * component to have a method that injects it.
     */
    @Subcomponent(modules = {dagger.hilt.android.internal.modules.f.class, dagger.hilt.android.internal.lifecycle.g.class,
            FragmentComponentBuilderModule.class, ViewComponentBuilderModule.class})
    @Instrumented
    @k4.b
    public abstract static class ActivityComponent implements PinCodeActivityComponent, OnBoardingActivityComponent,
            com.teltatec.v2.ui.base.PingIdBaseActivityInjector, AuthenticationActivityComponent,
            com.teltatec.v2.ui.screens.homeOtp.HomeActivityInjector,
            com.teltatec.v2.ui.screens.manualAuth.ManualAuthActivityInjector,
            com.teltatec.v2.ui.screens.settingsScreen.SettingsComponent, GetUserInfoBaseComponent,
            com.teltatec.v2.ui.screens.splash.SplashActivityComponent,
            com.teltatec.v2.ui.screens.verifyScreen.VerifyActivityComponent, d4.a_2,
            dagger.hilt.android.internal.lifecycle.a_2.a_3,
            dagger.hilt.android.internal.lifecycle.h, dagger.hilt.android.internal.managers.i.a_2,
            dagger.hilt.android.internal.managers.p.b, n4.b {
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends f4.a_2 {}
    }

    /**
     * Besides the KeyModule half of each screen pair, this list carries the builder modules for
     * ActivityComponent and ViewModelComponent. That makes both of them children of this component
     * rather than of SingletonComponent.
     */
    @Subcomponent(modules = {AboutViewModelModule.KeyModule.class, AuthenticationHomeModule.KeyModule.class,
            AuthenticationViewModelModule.KeyModule.class,
            com.teltatec.v2.ui.screens.pinCode.blockPinCode.BlockPinCodeModule.KeyModule.class,
            ChangeDeviceViewModelModule.KeyModule.class, ChangePinCodeViewModelModule.KeyModule.class,
            CreatePinCodeViewModelModule.KeyModule.class, CredsHomeViewModelModule.KeyModule.class,
            com.teltatec.v2.wallet.walletscreens.details.DetailsViewModelModule.KeyModule.class,
            com.teltatec.v2.ui.screens.enablePushScreen.EnablePushViewModelModule.KeyModule.class,
            ExpiredListHiltModule.KeyModule.class,
            com.teltatec.v2.ui.screens.settingsScreen.SettingsViewModelModule.KeyModule.class,
            dagger.hilt.android.internal.managers.l.class,
            dagger.hilt.android.internal.managers.m.class, HomeViewModelModule.KeyModule.class,
            LockPinCodeViewModelModule.KeyModule.class,
            com.teltatec.v2.ui.screens.manualAuth.enterKey.EnterKeyViewModelModule.KeyModule.class,
            com.teltatec.v2.ui.screens.manualAuth.first.ManualAuthFirstViewModelModule.KeyModule.class,
            com.teltatec.v2.ui.screens.manualAuth.otp.ManualAuthOtpViewModelModule.KeyModule.class,
            SelectOrganizationModule.KeyModule.class,
            com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModelModule.KeyModule.class,
            com.teltatec.v2.ui.screens.notificationScreen.NotificationScreenModule.KeyModule.class,
            OnBoardingModule.KeyModule.class, PinCodeModule.KeyModule.class, ActivityComponentBuilderModule.class,
            ViewModelComponentBuilderModule.class,
            com.teltatec.v2.ui.screens.manualAuth.qrManualAuth.QrManualAuthModule.KeyModule.class,
            RemoveCredsModule.KeyModule.class, UserInfoViewModelModule.KeyModule.class,
            com.teltatec.v2.wallet.walletscreens.share.ShareCredsModule.KeyModule.class,
            UnpairViewModelModule.KeyModule.class,
            com.teltatec.v2.ui.screens.verifyScreen.VerifyViewModelModule.KeyModule.class,
            com.teltatec.v2.ui.screens.welcomeScreen.WelcomeViewModelModule.KeyModule.class})
    @Instrumented
    @k4.a_2
    public abstract static class ActivityRetainedComponent implements d4.b, dagger.hilt.android.internal.managers.a_2.a_3,
            dagger.hilt.android.internal.managers.k, n4.b {
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends f4.b {}
    }

    /**
     * A leaf created from SingletonComponent; PingIdFcmListenerServiceInjector is its only
     * injector.
     */
    @Subcomponent
    @Instrumented
    @k4.d
    public abstract static class ServiceComponent implements com.alveria.gcm.PingIdFcmListenerServiceInjector, d4.d, n4.b {
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends f4.d {}
    }

    /**
     * The root component. Among its modules are the builder modules for ActivityRetainedComponent
     * and ServiceComponent, the only subcomponents created directly from it.
     */
    @d5.f
    @Component(modules = {com.teltatec.v2.di.AuthDataSourceBindingHolder.class,
            com.teltatec.v2.repositories.authActions.ActionWorkerModule.class,
            com.teltatec.v2.di.BindingModule.class, dagger.hilt.android.internal.modules.c.class, e3.b.class,
            e3.d.class, e3.h.class, dagger.hilt.android.flags.b.class, HiltWrapper_WorkerFactoryModule.class,
            e3.l.class, ActivityRetainedComponentBuilderModule.class, ServiceComponentBuilderModule.class,
            com.alveria.gcm.PingIdFcmWorkerBindingModule.class,
            com.alveria.gcm.PingIdRegistrationWorkerBindingModule.class, k3.a_2.class,
            com.teltatec.v2.di.ProviderSetModule.class, e3.n.class, com.alveria.access.WorkerFactoryModule.class,
            f3.a_2.class, f3.i.class, com.teltatec.v2.di.StorageModule.class, s2.a_2.class})
    @Singleton
    @Instrumented
    public abstract static class SingletonComponent implements com.alveria.access.PreferenceManagerComponent,
            PingIdApplicationInjector, com.alveria.gcm.ChangeStateBroadcastReceiverInjector,
            com.alveria.gcm.PhoneUnlockedReceiverInjector,
            com.alveria.gcm.PingIdRegistrationIntentServiceHelperInjector, e3.a_2, e3.j, e3.k, e3.m,
            com.teltatec.v2.di.DataFetcherEntryPoint, com.teltatec.v2.di.DomainEntryPoint,
            com.teltatec.v2.di.GlobalPrefsEntryPoint, com.teltatec.v2.di.PingOneWrapperEntryPoint,
            com.teltatec.v2.di.SettingsModelEntryPoint,
            com.teltatec.v2.network.core.NetworkClientEntryPoint,
            com.teltatec.v2.network.core.PingIdCommManagerEntryPoint,
            com.teltatec.v2.pincode.PinCodeEntryPoint,
            dagger.hilt.android.flags.a_2.b, dagger.hilt.android.internal.managers.j,
            dagger.hilt.android.internal.managers.o.a_2, m4.a_2, n4.b {}

    @Module(subcomponents = ViewWithFragmentComponent.class)
    @Instrumented
    @w4.b
    interface ViewWithFragmentComponentBuilderModule {
        @Binds
        f4.g bind(ViewWithFragmentComponent.Builder builder);
    }

    /**
     * Takes effect only where it is listed, which is ActivityComponent.
     */
    @Module(subcomponents = FragmentComponent.class)
    @Instrumented
    @w4.b
    interface FragmentComponentBuilderModule {
        @Binds
        f4.c bind(FragmentComponent.Builder builder);
    }

    /**
     * Listed on ActivityComponent.
     */
    @Module(subcomponents = ViewComponent.class)
    @Instrumented
    @w4.b
    interface ViewComponentBuilderModule {
        @Binds
        f4.e bind(ViewComponent.Builder builder);
    }

    /**
     * Listed on ActivityRetainedComponent.
     */
    @Module(subcomponents = ViewModelComponent.class)
    @Instrumented
    @w4.b
    interface ViewModelComponentBuilderModule {
        @Binds
        f4.f bind(ViewModelComponent.Builder builder);
    }

    /**
     * Listed on ActivityRetainedComponent.
     */
    @Module(subcomponents = ActivityComponent.class)
    @Instrumented
    @w4.b
    interface ActivityComponentBuilderModule {
        @Binds
        f4.a_2 bind(ActivityComponent.Builder builder);
    }

    /**
     * Listed on SingletonComponent.
     */
    @Module(subcomponents = ActivityRetainedComponent.class)
    @Instrumented
    @w4.b
    interface ActivityRetainedComponentBuilderModule {
        @Binds
        f4.b bind(ActivityRetainedComponent.Builder builder);
    }

    /**
     * Listed on SingletonComponent.
     */
    @Module(subcomponents = ServiceComponent.class)
    @Instrumented
    @w4.b
    interface ServiceComponentBuilderModule {
        @Binds
        f4.d bind(ServiceComponent.Builder builder);
    }
}
