package wallet

import com.teltatec.did.sdk.client.OpenIDVerifiableCredentialsClient
import java.net.URLDecoder

/**
 * Tells a wallet link from other scanned or opened codes: an OpenID presentation request
 * ("openid-vc:" with a request_uri), or a request link of the credential service
 * (".../distributedid/requests/<id>", possibly wrapped, encoded, in a "u" parameter).
 */
object WalletQrCodeChecker {
    private const val REQUEST_PATH = "/distributedid/requests/"

    fun isWalletQrCode(value: String?): Boolean {
        if (value.isNullOrBlank()) return false
        val openId = try {
            OpenIDVerifiableCredentialsClient.isValidOpenIdVcUrl(value)
        } catch (e: Exception) {
            false
        }
        if (openId) return true
        val decoded = try {
            URLDecoder.decode(value, "UTF-8")
        } catch (e: IllegalArgumentException) {
            value
        }
        return decoded.contains(REQUEST_PATH)
    }
}
