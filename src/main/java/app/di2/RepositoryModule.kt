/*
 * Creates one BraleDexSDKWrapper for the whole app. Hilt resolves every argument from other
 * bindings, with appScope coming from the singleton scope in AppScopeModule. Context, the local
 * data source, fetcher, preferences helper, y1_2 and the FCM token source are all passed straight
 * through.
 */
package app.di2

import android.content.Context
import com.teltatec.v2.authenticationtab.data.BraleDexSDKWrapper
import com.teltatec.v2.authenticationtab.data.FcmTokenSource
import com.teltatec.v2.authenticationtab.data.local.repository.LocalAccountDataSource
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.utils.GlobalPrefsHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import org.braledex.android.auth.y1_2

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {
    @Provides
    @Singleton
    fun provideAccountRepository(
        @ApplicationContext context: Context,
        localAccountDataSource: LocalAccountDataSource,
        dataFetcher: DataFetcher,
        globalPrefsHelper: GlobalPrefsHelper,
        appScope: CoroutineScope,
        storageClient: y1_2,
        fcmTokenProvider: FcmTokenSource
    ): BraleDexSDKWrapper {
        // The arguments are positional. If the wrapper's constructor changes its parameter order,
        // this list must change with it.
        return BraleDexSDKWrapper(
            context,
            localAccountDataSource,
            dataFetcher,
            globalPrefsHelper,
            appScope,
            storageClient,
            fcmTokenProvider
        )
    }
}
