/*
 * Supplies one app-wide coroutine scope on the Default dispatcher. SupervisorJob keeps one failed
 * child from cancelling the scope or its siblings.
 */
package app.di2

import android.app.Application
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object AppScopeModule {

    /**
     * Nothing here cancels this scope, so work launched in it lasts as long as the process.
     */
    @Provides
    @Singleton
    fun provideAppScope(
        application: Application,
    ): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
