/*
 * Builds the request beans for activation, provisioning, OTP testing, onboarding and session
 * calls, filling them from device state read through a DataFetcher. Each method attaches a meta
 * header from the injected HeaderBuilder. Five methods always add a security header for the given
 * DataCenter, createVerifyActivationCodeRequest adds one only when a device id or JWT goes in, and
 * the provision and test-OTP requests get none. createProvisionRequest also calls RequestSigner,
 * which stores a new key pair as a side effect.
 */
package app.pingid.request

import com.alveria.util.SecurityUtil
import com.teltatec.v2.data.DataFetcher
import com.teltatec.v2.data.SharedCacheData
import com.teltatec.v2.network.core.HeaderBuilder
import com.teltatec.v2.network.request.beans.DigitalCredentialsRequest
import com.teltatec.v2.network.request.beans.FinalizeOnBoardingRequest
import com.teltatec.v2.network.request.beans.GetAuthFormRequest
import com.teltatec.v2.network.request.beans.GetDeviceInfoRequest
import com.teltatec.v2.network.request.beans.ProvisionRequest
import com.teltatec.v2.network.request.beans.TestOtpRequest
import com.teltatec.v2.network.request.beans.UserInfoRequest
import com.teltatec.v2.network.request.beans.VerifyActivationCodeRequest
import security.PublicKeyProvider
import datacenter.DataCenter
import java.nio.charset.StandardCharsets
import java.util.Arrays
import javax.inject.Inject
import otp.OtpHelper
import timber.log.Timber

class RequestFactory @Inject constructor(private val pingIdCommCoreFactory: HeaderBuilder) {

    /**
     * Taken from SharedCacheData when the factory is built rather than injected; methods read its
     * fields at call time, so they see the current stored state.
     */
    private val dataFetcher: DataFetcher = SharedCacheData.getApplicationComponent()

    fun createVerifyActivationCodeRequest(
        activationCode: String,
        dc: DataCenter,
        jwt: String?,
    ): VerifyActivationCodeRequest {
        val request = VerifyActivationCodeRequest(
            activationCode,
            dataFetcher.base64DeviceFingerPrint,
            null,
            "Android"
        )

        // A security header is only added when a device id or a JWT is sent
        val shouldSign: Boolean
        // Branch order decides the case: an activated device with no JWT sends deviceId, a
        // non-null JWT wins even when activated, and with neither there is no security header.
        // E.g. isActivated=true with jwt="abc" takes the second branch and never sets deviceId
        // here.
        if (dataFetcher.isActivated && jwt == null) {
            request.deviceId = dataFetcher.deviceId
            shouldSign = true
        } else if (jwt != null) {
            request.jwt = jwt
            shouldSign = true
        } else {
            shouldSign = false
        }
        val metaHeader = pingIdCommCoreFactory.createMetaHeader()
        request.metaHeader = metaHeader
        if (shouldSign) {
            val securityHeader = pingIdCommCoreFactory.createSecurityHeader(true, dc, false)
            request.securityHeader = securityHeader
        }
        return request
    }

    fun createProvisionRequest(
        otpData: String?,
        sessionId: String
    ): ProvisionRequest? {
        // The counter is the current time window, so the code generated below depends on when the
        // request is built.
        val counter = dataFetcher.currentTimeWindow
        Timber.i("Provision otpCounter - %d", counter)
        val counterPrefixed: String = OtpHelper.counterPrefix(counter)
        val stringToSign: String
        try {
            // A missing public key and any exception from key lookup or code generation both
            // return null, so callers can't tell them apart.
            val publicKey: ByteArray = PublicKeyProvider.getPublicKeyBytes(dataFetcher)
                ?: return null
            // With null otpData only the counter prefix goes into the code, and the last
            // constructor argument records that null as true.
            val otp = OtpHelper.generateCode(publicKey, counterPrefixed + (otpData ?: ""))
            stringToSign = otp
        } catch (e: Exception) {
            return null
        }
        // Arguments run left to right, so generateDeviceKey stores a fresh key pair before
        // privateKeyId is read; its exceptions are outside the try and reach the caller.
        val request = ProvisionRequest(
            sessionId,
            dataFetcher.base64DeviceFingerPrint,
            dataFetcher.deviceId,
            "Android",
            stringToSign,
            RequestSigner().generateDeviceKey(dataFetcher),
            dataFetcher.privateKeyId,
            otpData == null
        )
        val metaHeader = pingIdCommCoreFactory.createMetaHeader()
        request.metaHeader = metaHeader

        return request
    }

    fun createRegistrationIdRequest(dataCenter: DataCenter): UserInfoRequest {
        val request = UserInfoRequest(dataFetcher.deviceId)
        val metaHeader = pingIdCommCoreFactory.createMetaHeader()
        request.metaHeader = (metaHeader)

        // Only this method and createSessionRequest pass true as the third argument of
        // createSecurityHeader.
        val securityHeader = pingIdCommCoreFactory.createSecurityHeader(true, dataCenter, true)
        request.securityHeader = (securityHeader)

        return request
    }

    fun createFinalizeOnboardingRequest(sessionId: String, dataCenter: DataCenter): FinalizeOnBoardingRequest {
        val request = FinalizeOnBoardingRequest(
            sessionId,
            dataFetcher.base64DeviceFingerPrint,
            dataFetcher.deviceId,
            null
        )

        val metaHeader = pingIdCommCoreFactory.createMetaHeader()
        request.metaHeader = metaHeader

        val securityHeader = pingIdCommCoreFactory.createSecurityHeader(true, dataCenter, false)
        request.securityHeader = securityHeader

        return request
    }

    fun createTestOtpRequest(sessionId: String): TestOtpRequest {

        // toByteArray uses UTF-8; a null realSid becomes an empty array, which skips generation
        // and sends an empty code.
        val sharedSecret = dataFetcher.realSid?.toByteArray() ?: byteArrayOf()

        val otpCode = if (sharedSecret.isEmpty()) {
            ""
        } else {
            // The code bytes are zeroed after being copied into a String, and the finally zeroes
            // the secret copy even if generation throws.
            try {
                val code = SecurityUtil.generateTotpBytes(6, sharedSecret)
                val otp = String(code, StandardCharsets.UTF_8)
                Arrays.fill(code, 0)
                otp
            } finally {
                Arrays.fill(sharedSecret, 0)
            }
        }

        val request = TestOtpRequest(sessionId, dataFetcher.base64DeviceFingerPrint, dataFetcher.deviceId, otpCode)

        val metaHeader = pingIdCommCoreFactory.createMetaHeader()
        request.metaHeader = metaHeader

        Timber.d("TestOtp otp created")

        return request
    }

    fun createUserInfoRequest(dataCenter: DataCenter): DigitalCredentialsRequest {
        // Title and URL come from SharedCacheData statics at call time; the caller supplies only
        // dataCenter, which is used for the security header.
        val request = DigitalCredentialsRequest(
            SharedCacheData.pendingTitle,
            SharedCacheData.pendingUrl
        )

        val metaHeader = pingIdCommCoreFactory.createMetaHeader()
        request.metaHeader = metaHeader

        val securityHeader = pingIdCommCoreFactory.createSecurityHeader(true, dataCenter, false)
        request.securityHeader = securityHeader

        return request
    }

    fun createGetDeviceInfoRequest(dataCenter: DataCenter): GetDeviceInfoRequest {
        val request = GetDeviceInfoRequest()

        val metaHeader = pingIdCommCoreFactory.createMetaHeader()
        request.metaHeader = (metaHeader)

        val securityHeader = pingIdCommCoreFactory.createSecurityHeader(true, dataCenter, false)
        request.securityHeader = (securityHeader)

        return request
    }

    fun createSessionRequest(sessionId: String, dataCenter: DataCenter): GetAuthFormRequest {
        val request = GetAuthFormRequest(sessionId)

        val metaHeader = pingIdCommCoreFactory.createMetaHeader()
        request.metaHeader = metaHeader

        val securityHeader = pingIdCommCoreFactory.createSecurityHeader(true, dataCenter, true)
        request.securityHeader = securityHeader

        return request
    }
}
