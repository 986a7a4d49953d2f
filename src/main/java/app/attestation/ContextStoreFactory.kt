package app.attestation

import android.content.Context

/** Builds the app state store for AppStateStore.instance, on the application context. */
internal class ContextStoreFactory : (Context) -> AppStateStore {
    override fun invoke(context: Context) = AppStateStore(context.applicationContext ?: context)

    companion object {
        @JvmField
        val instance = ContextStoreFactory()
    }
}
