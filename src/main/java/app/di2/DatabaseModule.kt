/*
 * Builds the unencrypted accounts Room database once per app and hands out its two DAOs. Four
 * migrations are registered, so an older file upgrades one version at a time up to version 5.
 */
package app.di2

import android.content.Context
import androidx.room.Room
import app.migrations.MIGRATION_1_2
import app.migrations.MIGRATION_2_3
import com.teltatec.v2.authenticationtab.data.local.dao.LocalAccountDao
import com.teltatec.v2.authenticationtab.data.local.dao.LocalAccountListDao
import com.teltatec.v2.authenticationtab.data.local.db.AppDatabase
import com.teltatec.v2.authenticationtab.data.local.db.Migration3To4
import com.teltatec.v2.authenticationtab.data.local.db.Migration4To5
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

// ---------- Database Module ----------
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext ctx: Context): AppDatabase {
         // No destructive fallback is set. Opening a file whose version has no path through this
         // migration chain therefore throws rather than deleting data. MIGRATION_1_2 alone needs
         // the context.
         return Room.databaseBuilder(
            ctx, AppDatabase::class.java,
            "accounts_db"
        ).addMigrations(MIGRATION_1_2(ctx), MIGRATION_2_3(), Migration3To4(), Migration4To5())
            .build()
    }

    /**
     * Unscoped, so each injection asks the singleton database for its DAO again.
     */
    @Provides fun provideAccountDao(db: AppDatabase): LocalAccountDao = db.accountDao()

    @Provides fun provideLocalDao(db: AppDatabase): LocalAccountListDao = db.accountListDao()
}
