/*
 * Maps interfaces to their implementations in the app-wide Hilt singleton component, and supplies
 * two shared library objects. The @Binds methods tell Dagger which class to build when an
 * interface is requested. The companion object holds @Provides factories for types that need
 * construction code. Bindings marked @Singleton get one shared instance per component. The two
 * PingOne bindings carry no scope, so they get whatever scope the implementation class declares
 * itself.
 */
package com.teltatec.v2.di

import com.alveria.gcm.RegistrationUpdateGateway
import com.alveria.gcm.SyncRequestSender
import com.google.gson.Gson
import com.teltatec.v2.authenticationtab.data.FcmTokenProvider
import com.teltatec.v2.authenticationtab.data.FcmTokenSource
import com.teltatec.v2.authenticationtab.pingone.helpers.deviceposture.DevicePosture
import com.teltatec.v2.authenticationtab.pingone.helpers.deviceposture.DevicePostureCollector
import com.teltatec.v2.authenticationtab.pingone.notifications.PingOneNotificationsManagerImpl
import com.teltatec.v2.authenticationtab.pingone.notifications.PushMessageHandler
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapper
import com.teltatec.v2.authenticationtab.pingone.wrapper.PingOneWrapperImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
abstract class BindingModule {
    @Binds
    @Singleton
    abstract fun bindDevicePosture(collector: DevicePostureCollector): DevicePosture

    @Binds
    @Singleton
    abstract fun bindAuthDataSource(source: FcmTokenSource): FcmTokenProvider

    @Binds
    @Singleton
    abstract fun bindGcmClient(client: SyncRequestSender): RegistrationUpdateGateway

    @Binds
    abstract fun bindPingOneWrapper(wrapper: PingOneWrapperImpl): PingOneWrapper

    @Binds
    abstract fun bindPushMessageHandler(manager: PingOneNotificationsManagerImpl): PushMessageHandler

    companion object CommonProviders {
        @Provides
        @Singleton
        fun provideGson(): Gson = Gson()

        @Provides
        @Singleton
        fun provideUncaughtExceptionHandler(): Thread.UncaughtExceptionHandler? {
            return Thread.getDefaultUncaughtExceptionHandler()
        }
    }
}
