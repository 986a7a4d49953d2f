/*
 * Collects a Base64 SHA-256 digest of each certificate the app is signed with. It prefers the
 * newer signing info and falls back to the legacy signatures.
 */
@file:JvmName("SigningCertHashes")

package core

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import com.google.gson.JsonArray
import java.security.MessageDigest

/** SHA-256 digests (Base64) of the certificates the app's package is signed with. */
fun getSigningCertHashes(context: Context): JsonArray {
    val hashes = JsonArray()
    val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
    // If neither source has signers, the result is an empty JSON array rather than an error.
    val signers = info.signingInfo?.apkContentsSigners ?: info.signatures ?: emptyArray()
    for (signature in signers) {
        // A new MessageDigest is created for each certificate, so no digest state carries over
        // from one to the next.
        val digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
        hashes.add(Base64.encodeToString(digest, Base64.NO_WRAP))
    }
    return hashes
}
