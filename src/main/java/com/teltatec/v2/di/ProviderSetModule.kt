/*
 * Exposes the authentication providers from ProviderFactory as one injectable singleton Set.
 * AccountManager receives this set and picks a provider by entity type when it deletes a company.
 */
package com.teltatec.v2.di

import auth.AuthenticationProvider
import auth.ProviderFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ProviderSetModule {

    @Provides
    @Singleton
    fun provideProviderSet(providerFactory: ProviderFactory): Set<AuthenticationProvider> {
        return providerFactory.getProviders()
    }
}
