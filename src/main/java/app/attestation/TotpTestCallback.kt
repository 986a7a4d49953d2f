/*
 * Handles the reply to a TOTP test request. A completed authenticator status stores totp_state as
 * true in encrypted preferences, and other outcomes are only logged. Nothing here writes false, so
 * a failed test leaves any earlier stored state unchanged.
 */
package app.attestation

import android.content.Context
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.teltatec.pingidsdkv2.communication.models.AuthenticatorModel
import com.teltatec.pingidsdkv2.types.EnumAuthenticatorResponse

@Instrumented
class TotpTestCallback(
	private val loggerHolder: TotpHandler,
	private val context: Context?,
) : MigrationCallback {
	override fun onException(throwable: Throwable) {
		loggerHolder.logger.info(PingOneErrors.fromThrowable(throwable).message)
	}

	override fun onResponse(response: String) {
		loggerHolder.logger.info("flow=[TEST_TOTP] message=\"received successful response\"")
		val authenticatorStatusObject = Gson().fromJson(response, AuthenticatorModel::class.java)
		// Gson returns null for an empty body, and that case is skipped without a log line.
		if (authenticatorStatusObject != null) {
			if (EnumAuthenticatorResponse.AuthenticatorStatus.completed == authenticatorStatusObject.status) {
				// The context must be non-null on this path; the !! throws when the callback was
				// built without one.
				EncryptedPrefs.putBoolean(this.context!!, "totp_state", true)
			} else {
				loggerHolder.logger.info("flow=[TEST_TOTP] message=\"testTOTP FAILED with error: " + authenticatorStatusObject.errorMessage + "\"")
			}
		}
	}

	override fun onHttpError(code: Int, response: String) {
		loggerHolder.logger.info("testTOTP.onFailure with code: " + code)
	}
}
