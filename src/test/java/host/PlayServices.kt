package host

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Test host stand-in for Google Play services on the device (Robolectric has none): they are
 * installed and up to date. Used with `@Config(shadows = [PlayServices::class, FcmTokens::class])`.
 */
@Implements(GoogleApiAvailability::class)
class PlayServices {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/**
 * Test host stand-in for Firebase's token service (Google's servers cannot be reached): it gives
 * this app instance its push token, the same one until the app deletes it.
 */
@Implements(FirebaseMessaging::class)
class FcmTokens {
    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(current ?: UUID.randomUUID().toString().also { current = it })

    @Implementation
    fun deleteToken(): Task<Void> = Tasks.forResult<Void>(null).also { current = null }

    companion object {
        @JvmStatic
        var current: String? = null
    }
}
