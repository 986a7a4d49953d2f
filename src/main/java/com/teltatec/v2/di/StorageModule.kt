/*
 * Builds the encrypted storage chain for PingOne credentials as singletons. The SecurePrefsImpl
 * created here backs the EncryptedPreferenceManager binding. That manager is then passed into
 * PingOneEncryptedPrefs, together with a CoroutineScope and the shared PreferenceManager.
 */
package com.teltatec.v2.di

import android.content.Context
import com.alveria.access.PreferenceManager
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs
import com.teltatec.v2.data.EncryptedPreferenceManager
import com.teltatec.v2.data.PingEnvironment
import com.teltatec.v2.data.SecureDataLogic
import com.teltatec.v2.data.SecurePrefsImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import dagger.hilt.android.qualifiers.ApplicationContext

/**
 * DI module for storage-related dependencies.
 * Provides EncryptedPreferenceManager and PingOneEncryptedPrefs.
 */
@Module
@InstallIn(SingletonComponent::class)
object StorageModule {

    /**
     * Provides the EncryptedPreferenceManager for ping_one credentials.
     * Uses the encrypted preferences file: pingone_encrypted_prefs.
     */
    @Provides
    @Singleton
    fun provideEncryptedPreferenceManager(
        @ApplicationContext context: Context,
        secureDataLogic: SecureDataLogic
    ): EncryptedPreferenceManager {
        // The prefsName chooses the file that holds the data. Changing the name would leave values
        // already written under the old file unread by this instance.
        return SecurePrefsImpl(
            encryptionKey = PingEnvironment.PING_ONE,
            context = context,
            secureDataLogic = secureDataLogic,
            prefsName = "pingone_encrypted_prefs"
        )
    }

    /**
     * Provides the PingOneEncryptedPrefs with encrypted storage and preferences.
     */
    @Provides
    @Singleton
    fun providePingOneAuthenticator(
        encryptedPreferenceManager: EncryptedPreferenceManager,
        coroutineScope: CoroutineScope,
        preferenceManager: PreferenceManager
    ): PingOneEncryptedPrefs {
        // The CoroutineScope comes from whichever binding the graph holds for that type. Both
        // providers are @Singleton, so every consumer shares this one PingOneEncryptedPrefs and
        // the single SecurePrefsImpl built above.
        return PingOneEncryptedPrefs(
            encryptedPreferenceManager = encryptedPreferenceManager,
            coroutineScope = coroutineScope,
            preferenceManager = preferenceManager
        )
    }
}
