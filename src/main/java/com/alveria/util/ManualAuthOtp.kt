package com.alveria.util

import android.content.Context
import com.teltatec.v2.data.PingIdEventBus
import com.teltatec.v2.data.SharedCacheData
import datacenter.DataCenterManager
import otp.auth.OtpGenerator
import java.io.UnsupportedEncodingException
import timber.log.Timber

/**
 * Offline (manual) authentication: the server shows a 12-digit code whose last digit is a Luhn check
 * digit; the phone computes the one-time code from that number and the org's SID, which the server
 * sent ahead in the local fallback data, encrypted for this device.
 */
object ManualAuthOtp {

    private const val CODE_LENGTH = 12
    private const val OTP_DIGITS = 6

    /** True when the code is 12 digits whose last one is the Luhn check digit of the others. */
    @JvmStatic
    fun isValidChecksum(code: String): Boolean {
        if (code.length != CODE_LENGTH || !code.all { it.isDigit() }) return false
        var sum = 0
        code.reversed().forEachIndexed { i, c ->
            var d = c - '0'
            if (i % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return sum % 10 == 0
    }

    /**
     * The one-time code for the 12-digit key that an offline-auth QR or link carries, computed with
     * the SID of the org chosen for manual authentication (or the only org stored); null when the
     * payload is not such a key or no SID is stored for it.
     */
    @JvmStatic
    fun getOtp(payload: ByteArray?): String? {
        val code = payload?.toString(Charsets.UTF_8)?.trim() ?: return null
        if (!isValidChecksum(code)) return null
        val dataFetcher = SharedCacheData.getApplicationComponent()
        val org = dataFetcher.getManualAuthOrg()
        val index = org?.orgDataCenterPrefix?.let { DataCenterManager.indexOfPrefix(it) } ?: 0
        val sids = dataFetcher.getLocalFallbackData(index)?.orgSids ?: return null
        val token = (sids.firstOrNull { it.orgAlias == org?.orgAlias } ?: sids.singleOrNull())?.token ?: return null
        return OtpGenerator.create().generateCode(decryptOrgSid(token).toByteArray(Charsets.UTF_8), code.toLong(), OTP_DIGITS)
    }

    /** The org's SID from the token the server encrypted for this device. */
    @JvmStatic
    @Throws(UnsupportedEncodingException::class)
    fun decryptOrgSid(token: String?): String =
        SecurityUtil.decryptPayload(token) ?: throw UnsupportedEncodingException("Cannot decrypt org sid")

    /** Computes the one-time code for [code] and [sid] and hands it to the manual auth screens. */
    @JvmStatic
    fun broadcastManualOtp(context: Context, code: Long, sid: String): Boolean {
        val otp = OtpGenerator.create().generateCode(sid.toByteArray(Charsets.UTF_8), code, OTP_DIGITS)
        if (otp.isNullOrEmpty()) {
            Timber.e("broadcastManualOtp - no otp for the code")
            return false
        }
        PingIdEventBus.emitString(otp)
        return true
    }
}
