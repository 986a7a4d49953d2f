/*
 * Runs TOTP tasks. It sends a test OTP built from the locally stored secret, and stores the secret
 * and window step size that arrive in an OTPModel. sendTestOtp sends a request only when a code
 * could be computed; any failure is logged and nothing is sent. storeTotpModel always updates the
 * step size first and stores the secret only when one is present.
 */
package app.attestation

import android.content.Context
import ch.qos.logback.classic.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.communication.beans.TestOtpRequest
import com.teltatec.pingidsdkv2.communication.models.OTPModel
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingonemfa.TotpCryptoException as TotpDecryptionException
import com.teltatec.pingonemfa.TotpSecretNotFoundException as TotpSecretMissingException

/**
 * Handles all Time-based One-Time Password (TOTP) related business logic.
 * This includes executing test flows and processing OTP model data.
 */
@Instrumented
class TotpHandler {

    val logger: Logger by lazy { createLogger() }

    private fun createLogger(): Logger {
        return LoggerProvider.getLogger()
    }

    /**
     * The logback Logger also implements slf4j's Logger, so this returns the same lazy logger
     * under the slf4j type.
     */
    fun getLogger(): org.slf4j.Logger = logger

    /**
     * Sends a test OTP to the server.
     */
    fun sendTestOtp(context: Context) {
        var code: String? = null
        try {
            // The shared TotpSecretStore instance is created before loadSecret is called on it, in
            // case it does not exist yet.
            if (TotpSecretStore.instance == null) {
                TotpSecretStore.instance = TotpSecretStore()
            }
            val key = TotpSecretStore.loadSecret(context)
            // The code is the label of the window for the current time. A missing key or window
            // leaves the code null, and then no request is sent.
            val window = key?.findAt(System.currentTimeMillis())
            code = window?.label
        }catch (e: TotpSecretMissingException) {
            getLogger().warn("flow=[TEST_OTP] message=\"unable to parse TOTP, no secret at mobile side\"")
        } catch (e: TotpDecryptionException) {
            getLogger().info("flow=[TEST_OTP] message=\"unable to decrypt TOTP at mobile side\"")
        } catch (e: Exception) {
            getLogger().error("flow=[TEST_OTP] message=\"unable to parse TOTP\"", e)
        }

        if (code != null) {
            val request = TestOtpRequest(context, code)
            (MigrationRequestSender.instance.getValue(context) as MigrationRequestSender).sendRequest(
                request,
                TotpTestCallback(this, context),
            )
        }
    }

    /**
     * Stores TOTP secret information from the OTPModel into secure storage.
     */
    fun storeTotpModel(context: Context, otpModel: OTPModel) {
        getLogger().debug("flow=[PARSE_TOTP] message=\"parse totp model\"")
        updateWindowStepSize(context, otpModel)

        // A null secret stores nothing and throws nothing. It only logs an internal error, and the
        // step size saved just before is kept.
        if (otpModel.secret != null) {
            EncryptedPrefs.putString(context, "totp_secret", otpModel.secret)
        } else {
            val type = PingOneSDKErrorType.INTERNAL_ERROR
            val error = PingOneSDKError(type.errorCode, type.errorMessage)
            error.userInfo.put("InternalErrorCode", "30006")
            getLogger().info(error.message)
        }
    }

    fun updateWindowStepSize(context: Context, model: OTPModel) {
        getLogger().debug("flow=[PARSE_TOTP] message=\"update window step size\"")
        // A step size of zero or less is replaced by 30. For example, 0 stores 30 and 60 stores
        // 60.
        val windowStepSize = model.windowStepSize.takeIf { it > 0 } ?: 30
        EncryptedPrefs.setWindowSize(context, windowStepSize)
    }
}
