/*
 * Builds one SQLCipher-encrypted Room database per app and exposes its DAOs and a cleanup helper.
 * All of them draw on that single database instance. The DAO providers are unscoped, so each
 * injection calls the database's accessor again.
 */
package app.braledex.di

import android.content.Context
import androidx.room.Room
import app.security.PassphraseManager
import com.teltatec.v2.authenticationtab.braledex.dao.AccountDao
import com.teltatec.v2.authenticationtab.braledex.dao.MechanismDao
import com.teltatec.v2.authenticationtab.braledex.dao.PushDeviceTokenDao
import com.teltatec.v2.authenticationtab.braledex.dao.PushNotificationDao
import com.teltatec.v2.authenticationtab.braledex.db.FRAuthDatabase
import com.teltatec.v2.authenticationtab.braledex.db.FRDatabaseCleanupHelper
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

@Module
@InstallIn(SingletonComponent::class)
object BraledexDatabaseModule {

    @Provides
    @Singleton
    fun provideAuthDatabase(@ApplicationContext context: Context): FRAuthDatabase {
        // The key is read once, when Hilt first builds the singleton, and SQLCipher opens the file
        // with it. A different passphrase on a later run would not open the existing file.
        val passphrase = PassphraseManager.getPassphrase()
        // getDatabasePath resolves the name under the app's databases directory, and Room receives
        // the absolute path.
        val dbFile = context.getDatabasePath("braleDex_secure.db")
        // This factory makes Room open its connections through SQLCipher rather than plain SQLite.
        val factory = SupportOpenHelperFactory(passphrase)
        return Room.databaseBuilder(
            context,
            FRAuthDatabase::class.java,
            dbFile.absolutePath
        )
            .openHelperFactory(factory)
            .fallbackToDestructiveMigration(false)
            .build()
    }

    @Provides
    fun provideAuthDao(db: FRAuthDatabase): AccountDao {
        return db.accountDao()
    }

    @Provides
    @Singleton
    fun provideAuthStorage(@ApplicationContext context: Context, db: FRAuthDatabase): FRDatabaseCleanupHelper {
        // The helper gets the same singleton database that the DAOs come from.
        return FRDatabaseCleanupHelper(context, db)
    }

    @Provides
    fun provideAuthTokenDao(db: FRAuthDatabase): MechanismDao {
        return db.mechanismDao()
    }

    @Provides
    fun provideAuthSessionDao(db: FRAuthDatabase): PushDeviceTokenDao {
        return db.pushDeviceTokenDao()
    }

    @Provides
    fun provideAuthCredentialDao(db: FRAuthDatabase): PushNotificationDao {
        return db.pushNotificationDao()
    }
}
