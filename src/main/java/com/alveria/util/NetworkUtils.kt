package com.alveria.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Base64
import com.alveria.app.PingIdApplication
import otp.auth.ServiceConstants
import java.security.PrivateKey
import java.security.Signature

/** Connectivity checks and request signing for the server calls. */
object NetworkUtils {

    private fun capabilities(): NetworkCapabilities? {
        val cm = PingIdApplication.getInstance()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return null
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    /** True when the active network reaches the internet. */
    @JvmStatic
    fun isConnected(): Boolean =
        capabilities()?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @get:JvmName("isConnectedNow")
    val isConnected: Boolean get() = isConnected()

    @JvmStatic
    fun isNetworkAvailable(): Boolean = isConnected()

    @JvmStatic
    fun isNetworkConnected(): Boolean = isConnected()

    @get:JvmName("isNetworkConnectedNow")
    val isNetworkConnected: Boolean get() = isConnected()

    /** True when data saver blocks this app's background data on a metered network. */
    @JvmStatic
    fun isMeteredAndRestricted(): Boolean = DataSaverUtils.isMeteredAndRestricted()

    /** The transport of the active network, as the request's meta header names it. */
    @JvmStatic
    fun getNetworkType(): ServiceConstants.NetworkType {
        val caps = capabilities() ?: return ServiceConstants.NetworkType.NETWORK_OTHER
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ServiceConstants.NetworkType.NETWORK_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ServiceConstants.NetworkType.NETWORK_MOBILE
            else -> ServiceConstants.NetworkType.NETWORK_OTHER
        }
    }

    /** Signs [data] with [key] under [algorithm] and returns the signature in Base64 (no wrap). */
    @JvmStatic
    @Throws(java.security.NoSuchAlgorithmException::class, java.security.InvalidKeyException::class, java.security.SignatureException::class)
    fun signBase64(algorithm: String, data: ByteArray, key: PrivateKey): String {
        val signature = Signature.getInstance(algorithm)
        signature.initSign(key)
        signature.update(data)
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
    }
}
