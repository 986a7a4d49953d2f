/*
 * Builds a new KeyRotator from a Context for the lazy holder.
 */
package app.attestation

import android.content.Context

object KeyRotatorFactory : Function1<Context, KeyRotator>{
    override fun invoke(context: Context): KeyRotator {
        return KeyRotator(context)
    }

}
