/*
 * Declares the Dagger component tree Hilt uses for this app: SingletonComponent is the root
 * @Component, and each nested abstract class is a @Subcomponent tied to its parent only by a
 * builder module listed in the parent's modules. The chain runs from SingletonComponent to
 * ActivityRetainedComponent and ServiceComponent, from ActivityRetainedComponent to
 * ActivityComponent and ViewModelComponent, from ActivityComponent to FragmentComponent and
 * ViewComponent, and from FragmentComponent to ViewWithFragmentComponent. Each builder module
 * binds a child's nested Builder to the matching Hilt builder interface, and the parent exposes
 * that interface through a Hilt entry point it implements, so Hilt can create children at runtime.
 * Dagger generates every method inherited from the interfaces a component implements.
 */
package com.alveria.app;

import javax.inject.Singleton;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.authenticationtab.ui.details.AccountDetailsInjector;
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeInjector;
import com.teltatec.v2.authenticationtab.ui.main.AuthenticationHomeModule;
import com.teltatec.v2.pincode.PinCodeActivityComponent;
import com.teltatec.v2.pincode.PinCodeModule;
import com.teltatec.v2.ui.OnBoardingActivity_GeneratedInjector;
import com.teltatec.v2.ui.OnBoardingModule;
import com.teltatec.v2.ui.screens.aboutScreen.AboutViewModelModule;
import com.teltatec.v2.ui.screens.authenticationScreen.AppContextHolder;
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationViewModelModule;
import com.teltatec.v2.ui.screens.changeDeviceScreen.ChangeDeviceViewModelModule;
import com.teltatec.v2.ui.screens.homeOtp.HomeViewModelModule;
import com.teltatec.v2.ui.screens.manualAuth.selectOrganization.SelectOrganizationModule;
import com.teltatec.v2.ui.screens.pinCode.PinCodeDialogComponent;
import com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeViewModelModule;
import com.teltatec.v2.ui.screens.pinCode.createPinCode.CreatePinCodeViewModelModule;
import com.teltatec.v2.ui.screens.pinCode.lockPinCode.LockPinCodeViewModelModule;
import com.teltatec.v2.ui.screens.scanScreen.ScanFragment_GeneratedInjector;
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

/**
 * Serves only as a namespace: the components and modules are nested static types, so they can name
 * one another's Builder types by short names within one compilation unit.
 */
@Instrumented
public final class AppComponents {
    /**
     * Private and never called, so AppComponents itself cannot be instantiated and only its nested
     * types are used.
     */
    private AppComponents() {}

    @Subcomponent
    @Instrumented
    @dagger.hilt.android.scopes.ViewScoped
    public abstract static class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent, dagger.hilt.internal.GeneratedComponent {
        /**
         * Dagger requires the builder to be nested in its subcomponent. It extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder so the
         * builder module below can bind it as that type.
         */
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {}
    }

    /**
     * Built from ActivityComponent through FragmentComponentBuilderModule. Dagger must implement
     * every method inherited from the screen injector interfaces listed here, so each one has to
     * be satisfiable from this component's bindings or its ancestors', or the build fails.
     * Implementing ViewWithFragmentComponentBuilderEntryPoint is how Hilt reaches the builder
     * bound by this component's single module.
     */
    @Subcomponent(modules = ViewWithFragmentComponentBuilderModule.class)
    @Instrumented
    @dagger.hilt.android.scopes.FragmentScoped
    public abstract static class FragmentComponent implements AccountDetailsInjector, AuthenticationHomeInjector,
            com.teltatec.v2.ui.ActivationFragment_GeneratedInjector,
            com.teltatec.v2.ui.screens.aboutScreen.AboutComponent,
            com.teltatec.v2.ui.screens.changeDeviceScreen.ChangeDeviceFragmentComponent,
            com.teltatec.v2.ui.screens.enablePushScreen.EnablePushFragmentInjector,
            com.teltatec.v2.ui.screens.location.LocationFragmentInjector,
            com.teltatec.v2.ui.screens.manualAuth.otp.ManualAuthOtpFragmentComponent,
            com.teltatec.v2.ui.screens.manualPairingScreen.ManualPairingFragmentComponent,
            com.teltatec.v2.ui.screens.notificationScreen.NotificationFragmentComponent,
            com.teltatec.v2.ui.screens.pairingScreen.PairingFragmentComponent, PinCodeDialogComponent,
            com.teltatec.v2.ui.screens.pinCode.changePinCode.ChangePinCodeFragmentInjector,
            com.teltatec.v2.ui.screens.pinCode.createPinCode.CreatePinCodeFragmentComponent, ScanFragment_GeneratedInjector,
            com.teltatec.v2.ui.screens.unpairScreen.UnpairFragmentComponent,
            com.teltatec.v2.ui.screens.welcomeScreen.WelcomeFragmentComponent,
            com.teltatec.v2.wallet.walletscreens.credsHome.CredsFragmentComponent,
            com.teltatec.v2.wallet.walletscreens.removecreds.RemoveCredsFragmentComponent,
            com.teltatec.v2.wallet.walletscreens.share.ShareCredsFragmentComponent,
            dagger.hilt.android.components.FragmentComponent, dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint, dagger.hilt.android.internal.managers.ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
        // Its setter and build() come from Hilt's FragmentComponentBuilder, which is why the body
        // is empty, and FragmentComponentBuilderModule aliases this type to that interface.
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {}
    }

    /**
     * Child of ActivityComponent through ViewComponentBuilderModule. It installs no modules, so
     * all its bindings come from ActivityComponent and above.
     */
    @Subcomponent
    @Instrumented
    @dagger.hilt.android.scopes.ViewScoped
    public abstract static class ViewComponent implements dagger.hilt.android.components.ViewComponent, dagger.hilt.internal.GeneratedComponent {
        /**
         * Inherits its setter and build() from Hilt's ViewComponentBuilder, and
         * ViewComponentBuilderModule binds it to that type.
         */
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends dagger.hilt.android.internal.builders.ViewComponentBuilder {}
    }

    /**
     * Built under ActivityRetainedComponent via ViewModelComponentBuilderModule, so ViewModels can
     * use retained-scope and singleton bindings but nothing bound in ActivityComponent or below.
     * Its modules are mostly nested binding modules of per-screen ViewModel modules, plus Hilt's
     * HiltViewModelFactory module and ProvisionHandlerModule. ViewModelFactoriesEntryPoint lets
     * Hilt's factory fetch ViewModel providers from a built instance. Apart from
     * ProvisionHandlerModule, every outer module named here also contributes a nested module to
     * ActivityRetainedComponent, so a screen added or removed belongs in both lists.
     */
    @Subcomponent(modules = {AboutViewModelModule.BindsModule.class, AuthenticationHomeModule.ViewModelBindingModule.class,
            AuthenticationViewModelModule.AuthenticationViewModelBindingModule.class,
            com.teltatec.v2.ui.screens.pinCode.blockPinCode.BlockPinCodeModule.BindViewModelModule.class,
            ChangeDeviceViewModelModule.ChangeDeviceViewModelBindingModule.class, ChangePinCodeViewModelModule.ViewModelBindsModule.class,
            CreatePinCodeViewModelModule.CreatePinCodeViewModelBindsModule.class, CredsHomeViewModelModule.BindingModule.class,
            com.teltatec.v2.wallet.walletscreens.details.DetailsViewModelModule.BindingModule.class,
            com.teltatec.v2.ui.screens.enablePushScreen.EnablePushViewModelModule.EnablePushViewModelBindsModule.class,
            ExpiredListHiltModule.ExpiredListBindingModule.class,
            com.teltatec.v2.ui.screens.settingsScreen.SettingsViewModelModule.ViewModelBindingModule.class,
            dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
            HomeViewModelModule.HomeViewModelBindsModule.class, LockPinCodeViewModelModule.LockPinCodeViewModelBindsModule.class,
            com.teltatec.v2.ui.screens.manualAuth.enterKey.EnterKeyViewModelModule.EnterKeyViewModelBindingModule.class,
            com.teltatec.v2.ui.screens.manualAuth.first.ManualAuthFirstViewModelModule.ManualAuthFirstViewModelBinding.class,
            com.teltatec.v2.ui.screens.manualAuth.otp.ManualAuthOtpViewModelModule.ManualAuthOtpViewModelBinding.class,
            SelectOrganizationModule.SelectOrganizationViewModelBinding.class,
            com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModelModule.ManualAuthViewModelBindingModule.class,
            com.teltatec.v2.ui.screens.notificationScreen.NotificationScreenModule.ViewModelBindingModule.class,
            com.teltatec.v2.repositories.ProvisionHandlerModule.class,
            OnBoardingModule.ViewModelKeys.class, PinCodeModule.PinCodeViewModelBindingModule.class,
            com.teltatec.v2.ui.screens.manualAuth.qrManualAuth.QrManualAuthModule.QrManualAuthViewModelBinding.class,
            RemoveCredsModule.RemoveCredsBindingModule.class, UserInfoViewModelModule.ViewModelBindingModule.class,
            com.teltatec.v2.wallet.walletscreens.share.ShareCredsModule.ShareCredsBindingModule.class,
            UnpairViewModelModule.UnpairViewModelBindings.class,
            com.teltatec.v2.ui.screens.verifyScreen.VerifyViewModelModule.ViewModelBindingModule.class,
            com.teltatec.v2.ui.screens.welcomeScreen.WelcomeViewModelModule.ViewModelBindingModule.class})
    @Instrumented
    @dagger.hilt.android.scopes.ViewModelScoped
    public abstract static class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
        // Inherits its instance setters and build() from Hilt's ViewModelComponentBuilder.
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {}
    }

    /**
     * One per activity, built from ActivityRetainedComponent. Its two builder modules make
     * FragmentComponent and ViewComponent its children, and the matching
     * FragmentComponentBuilderEntryPoint and ViewComponentBuilderEntryPoint are how Hilt obtains
     * those builders. The ActivityCreatorEntryPoint and ActivityEntryPoint serve Hilt's default
     * ViewModel factory. The ViewModelComponentBuilder that factory needs is bound one level up in
     * ActivityRetainedComponent, which this component can see as its parent.
     */
    @Subcomponent(modules = {dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule.class, dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
            FragmentComponentBuilderModule.class, ViewComponentBuilderModule.class})
    @Instrumented
    @dagger.hilt.android.scopes.ActivityScoped
    public abstract static class ActivityComponent implements PinCodeActivityComponent, OnBoardingActivity_GeneratedInjector,
            com.teltatec.v2.ui.base.PingIdBaseActivityInjector, AppContextHolder,
            com.teltatec.v2.ui.screens.homeOtp.HomeActivityInjector,
            com.teltatec.v2.ui.screens.manualAuth.ManualAuthActivityInjector,
            com.teltatec.v2.ui.screens.settingsScreen.SettingsComponent, GetUserInfoBaseComponent,
            com.teltatec.v2.ui.screens.splash.SplashActivityComponent,
            com.teltatec.v2.ui.screens.verifyScreen.VerifyActivity_GeneratedInjector, dagger.hilt.android.components.ActivityComponent,
            dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
            dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
        // Inherits its activity setter and build() from Hilt's ActivityComponentBuilder.
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {}
    }

    @Subcomponent(modules = {AboutViewModelModule.AboutViewModelKeySetModule.class, AuthenticationHomeModule.FeatureFlagModule.class,
            AuthenticationViewModelModule.AuthenticationViewModelFlagModule.class,
            com.teltatec.v2.ui.screens.pinCode.blockPinCode.BlockPinCodeModule.ViewModelEnabledModule.class,
            ChangeDeviceViewModelModule.ChangeDeviceViewModelFlagModule.class, ChangePinCodeViewModelModule.ViewModelKeyModule.class,
            CreatePinCodeViewModelModule.CreatePinCodeKeySetModule.class, CredsHomeViewModelModule.KeySetFlagModule.class,
            com.teltatec.v2.wallet.walletscreens.details.DetailsViewModelModule.KeySetFlagModule.class,
            com.teltatec.v2.ui.screens.enablePushScreen.EnablePushViewModelModule.EnablePushViewModelKeyModule.class,
            ExpiredListHiltModule.ExpiredListFlagModule.class,
            com.teltatec.v2.ui.screens.settingsScreen.SettingsViewModelModule.ViewModelKeySetModule.class,
            dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
            dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule.class, HomeViewModelModule.HomeViewModelKeyModule.class,
            LockPinCodeViewModelModule.LockPinCodeKeySetModule.class,
            com.teltatec.v2.ui.screens.manualAuth.enterKey.EnterKeyViewModelModule.EnterKeyKeySetModule.class,
            com.teltatec.v2.ui.screens.manualAuth.first.ManualAuthFirstViewModelModule.ManualAuthFirstViewModelKeys.class,
            com.teltatec.v2.ui.screens.manualAuth.otp.ManualAuthOtpViewModelModule.ManualAuthOtpViewModelKeys.class,
            SelectOrganizationModule.SelectOrganizationFlagsModule.class,
            com.teltatec.v2.ui.screens.manualAuth.ManualAuthViewModelModule.ManualAuthKeySetModule.class,
            com.teltatec.v2.ui.screens.notificationScreen.NotificationScreenModule.ViewModelFlagModule.class,
            OnBoardingModule.FlagModule.class, PinCodeModule.PinCodeFlagsModule.class, ActivityComponentBuilderModule.class,
            ViewModelComponentBuilderModule.class,
            com.teltatec.v2.ui.screens.manualAuth.qrManualAuth.QrManualAuthModule.QrManualAuthFlagsModule.class,
            RemoveCredsModule.RemoveCredsFlagModule.class, UserInfoViewModelModule.ViewModelKeySetModule.class,
            com.teltatec.v2.wallet.walletscreens.share.ShareCredsModule.ShareCredsFlagModule.class,
            UnpairViewModelModule.UnpairFlagModule.class,
            com.teltatec.v2.ui.screens.verifyScreen.VerifyViewModelModule.ViewModelFlagModule.class,
            com.teltatec.v2.ui.screens.welcomeScreen.WelcomeViewModelModule.ViewModelKeyModule.class})
    @Instrumented
    @dagger.hilt.android.scopes.ActivityRetainedScoped
    public abstract static class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent, dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {
        // Bound to Hilt's ActivityRetainedComponentBuilder in SingletonComponent, whose
        // ActivityRetainedComponentBuilderEntryPoint hands it to Hilt's component manager.
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {}
    }

    /**
     * Child of SingletonComponent through ServiceComponentBuilderModule, with no modules of its
     * own. Dagger implements PingIdFcmListenerServiceInjector's methods here, so whatever that
     * service needs must be bound in SingletonComponent's modules.
     */
    @Subcomponent
    @Instrumented
    @dagger.hilt.android.scopes.ServiceScoped
    public abstract static class ServiceComponent implements com.alveria.gcm.PingIdFcmListenerServiceInjector, dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {
        /**
         * Inherits its service setter and build() from Hilt's ServiceComponentBuilder.
         */
        @Subcomponent.Builder
        @Instrumented
        interface Builder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {}
    }

    @Component(modules = {
            com.teltatec.v2.repositories.authActions.ActionWorkerEntryPoint.class,
            com.teltatec.v2.di.BindingModule.class, dagger.hilt.android.internal.modules.ApplicationContextModule.class, app.braledex.di.AuthModule.class,
            app.braledex.di.BraledexDatabaseModule.class, app.di2.AccountRepositoryModule.class, dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, HiltWrapper_WorkerFactoryModule.class,
            app.di2.AppScopeModule.class, ActivityRetainedComponentBuilderModule.class, ServiceComponentBuilderModule.class,
            com.alveria.gcm.PingIdFcmWorkerBindingModule.class,
            com.alveria.gcm.PingIdRegistrationWorkerBindingModule.class, app.di2.DatabaseModule.class,
            com.teltatec.v2.di.ProviderSetModule.class, app.di2.RepositoryModule.class, com.alveria.access.WorkerFactoryModule.class,
            app.di2.RepositoryModule2.class, com.teltatec.v2.di.SettingsModule.class, com.teltatec.v2.di.StorageModule.class,
            com.teltatec.pingid.sdk.verify.di.VerifyGatewayModule.class})
    @Singleton
    @Instrumented
    public abstract static class SingletonComponent implements com.alveria.access.PreferenceManagerComponent,
            PingIdApplicationInjector, com.alveria.gcm.ChangeStateBroadcastReceiverInjector,
            com.alveria.gcm.PhoneUnlockedReceiverInjector,
            com.alveria.gcm.PingIdRegistrationIntentServiceHelperInjector, app.di2.AppScopeEntryPoint,
            app.di2.DataRepositoryEntryPoint, app.di2.RepositoryEntryPoint, app.di2.SdkWrapperEntryPoint,
            com.teltatec.v2.di.DataFetcherEntryPoint, com.teltatec.v2.di.DomainEntryPoint,
            com.teltatec.v2.di.GlobalPrefsEntryPoint, com.teltatec.v2.di.PingOneWrapperEntryPoint,
            com.teltatec.v2.di.SettingsModelEntryPoint,
            com.teltatec.v2.network.core.NetworkClientEntryPoint,
            com.teltatec.v2.network.core.PingIdCommManagerEntryPoint,
            com.teltatec.v2.pincode.PinCodeEntryPoint,
            dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.components.SingletonComponent, dagger.hilt.internal.GeneratedComponent {}

    @Module(subcomponents = ViewWithFragmentComponent.class)
    @Instrumented
    @dagger.hilt.migration.DisableInstallInCheck
    interface ViewWithFragmentComponentBuilderModule {
        @Binds
        dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder bind(ViewWithFragmentComponent.Builder builder);
    }

    /**
     * Listed in ActivityComponent's modules, which is what places FragmentComponent beneath
     * ActivityComponent. Listing it elsewhere would change that component's parent and what it can
     * inject.
     */
    @Module(subcomponents = FragmentComponent.class)
    @Instrumented
    @dagger.hilt.migration.DisableInstallInCheck
    interface FragmentComponentBuilderModule {
        /**
         * Requests for FragmentComponentBuilder inside ActivityComponent and its descendants
         * resolve to FragmentComponent.Builder.
         */
        @Binds
        dagger.hilt.android.internal.builders.FragmentComponentBuilder bind(FragmentComponent.Builder builder);
    }

    /**
     * Listed in ActivityComponent's modules, which makes ViewComponent its child.
     */
    @Module(subcomponents = ViewComponent.class)
    @Instrumented
    @dagger.hilt.migration.DisableInstallInCheck
    interface ViewComponentBuilderModule {
        /**
         * Serves ActivityComponent's ViewComponentBuilderEntryPoint.
         */
        @Binds
        dagger.hilt.android.internal.builders.ViewComponentBuilder bind(ViewComponent.Builder builder);
    }

    /**
     * Listed in ActivityRetainedComponent, not ActivityComponent, so ViewModelComponent is a
     * sibling of ActivityComponent and cannot depend on activity-scoped bindings.
     */
    @Module(subcomponents = ViewModelComponent.class)
    @Instrumented
    @dagger.hilt.migration.DisableInstallInCheck
    interface ViewModelComponentBuilderModule {
        /**
         * ActivityComponent reaches this binding through its parent when Hilt's ViewModel factory
         * asks for a ViewModelComponentBuilder.
         */
        @Binds
        dagger.hilt.android.internal.builders.ViewModelComponentBuilder bind(ViewModelComponent.Builder builder);
    }

    /**
     * Listed in ActivityRetainedComponent's modules, which makes ActivityComponent its child.
     */
    @Module(subcomponents = ActivityComponent.class)
    @Instrumented
    @dagger.hilt.migration.DisableInstallInCheck
    interface ActivityComponentBuilderModule {
        /**
         * Serves ActivityRetainedComponent's ActivityComponentBuilderEntryPoint.
         */
        @Binds
        dagger.hilt.android.internal.builders.ActivityComponentBuilder bind(ActivityComponent.Builder builder);
    }

    /**
     * Listed in SingletonComponent's modules, which makes ActivityRetainedComponent a direct child
     * of the root.
     */
    @Module(subcomponents = ActivityRetainedComponent.class)
    @Instrumented
    @dagger.hilt.migration.DisableInstallInCheck
    interface ActivityRetainedComponentBuilderModule {
        /**
         * Serves the root's ActivityRetainedComponentBuilderEntryPoint.
         */
        @Binds
        dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder bind(ActivityRetainedComponent.Builder builder);
    }

    /**
     * Listed in SingletonComponent's modules, and the root's ServiceComponentBuilderEntryPoint
     * returns builders created through the binding below.
     */
    @Module(subcomponents = ServiceComponent.class)
    @Instrumented
    @dagger.hilt.migration.DisableInstallInCheck
    interface ServiceComponentBuilderModule {
        @Binds
        dagger.hilt.android.internal.builders.ServiceComponentBuilder bind(ServiceComponent.Builder builder);
    }
}
