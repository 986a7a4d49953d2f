/*
 * Gives each ViewModel its own ProvisionHandler built from the coroutine scope, request sender,
 * data fetcher, request factory and Firebase pairing registration. The handler is scoped to the
 * ViewModel, so classes injected into the same ViewModel share one instance. The request sender
 * parameter is nullable and is passed on as it is.
 */
package com.teltatec.v2.repositories

import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.firebase.PairingFirebaseRegistration
import com.teltatec.v2.network.core.RequestSender
import com.teltatec.v2.repositories.provision.ProvisionHandler
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import kotlinx.coroutines.CoroutineScope
import app.pingid.request.RequestFactory

@Module
@InstallIn(dagger.hilt.android.components.ViewModelComponent::class)
object ProvisionHandlerModule {
    @Provides
    @dagger.hilt.android.scopes.ViewModelScoped
    fun provideProvisionHandler(scope: CoroutineScope, communicationGateway: RequestSender?, dataFetcher: DataFetcher, commRequestFactory: RequestFactory, pairingFirebaseRegistration: PairingFirebaseRegistration) : ProvisionHandler =
        ProvisionHandler(scope, communicationGateway, dataFetcher, commRequestFactory, pairingFirebaseRegistration)
}
