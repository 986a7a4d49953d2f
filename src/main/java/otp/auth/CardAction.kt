package otp.auth

import org.alveria.utils.AlveriaSecurityException

/** The one-time-code secret of a device card. */
object CardAction {

    /**
     * The "real SID": a leading segment of the device fingerprint (30% to 60% of the shorter of
     * the two, chosen from the fingerprint) followed by the rest of the SID, as SecurityUtil's
     * deriveRealSid makes it from the stored values.
     */
    @JvmStatic
    @Throws(AlveriaSecurityException::class)
    fun deriveRealSid(deviceFingerPrint: String, sid: String): String {
        val sidBytes = sid.toByteArray(Charsets.UTF_8)
        val fp = deviceFingerPrint.toByteArray(Charsets.UTF_8)
        if (sidBytes.isEmpty() || fp.isEmpty()) throw AlveriaSecurityException("Empty SID or fingerprint")
        val seed = fp[(fp[0].toInt() and 0xFF) % fp.size].toInt() and 0xFF
        val percent = (seed % 30) + 30
        val partSize = (minOf(fp.size, sidBytes.size) * percent / 100) % sidBytes.size
        val derived = ByteArray(sidBytes.size)
        System.arraycopy(fp, 0, derived, 0, partSize)
        System.arraycopy(sidBytes, partSize, derived, partSize, sidBytes.size - partSize)
        return String(derived, Charsets.UTF_8)
    }
}
