/*
 * Maps a request-type string to the reflect Type its response should be read as, built with typeOf
 * so generic arguments survive. Strings are compared against RequestType values at call time. Six
 * of them share BaseResponse, and any string without a branch, such as the value of TIMEOUT or
 * TRANSACTION_DENIED, yields null.
 */
package app.pingid.request

import com.teltatec.v2.network.response.beans.BaseResponse
import com.teltatec.v2.network.response.beans.CommonResponse
import com.teltatec.v2.network.response.beans.FinalizeOnboardingResponse
import com.teltatec.v2.network.response.beans.GetAuthFormResponse
import com.teltatec.v2.network.response.beans.GetDeviceInfoResponse
import com.teltatec.v2.network.response.beans.PingResponse
import com.teltatec.v2.network.response.beans.ProvisionResponse
import com.teltatec.v2.network.response.beans.SwitchToTotpResponse
import com.teltatec.v2.network.response.beans.TestOtpResponse
import com.teltatec.v2.network.response.beans.UserInfoResponse
import com.teltatec.v2.network.response.beans.VerifyActivationCodeResponse
import java.lang.reflect.Type

class ResponseTypeResolver {

    fun resolveResponseType(requestType: String): Type? {
        return when (requestType) {

            RequestType.VERIFY_ACTIVATION_CODE.value -> typeOf<VerifyActivationCodeResponse>()

            RequestType.PROVISION.value -> typeOf<ProvisionResponse>()

            RequestType.TEST_OTP.value -> typeOf<TestOtpResponse>()

            RequestType.SWITCH_TO_TOTP.value -> typeOf<SwitchToTotpResponse>()

            RequestType.GET_DEVICE_INFO.value -> typeOf<GetDeviceInfoResponse>()

            // The full generic type is kept, so "heartbeat" resolves to
            // CommonResponse<PingResponse> rather than a raw CommonResponse.
            RequestType.HEART_BEAT.value -> typeOf<CommonResponse<PingResponse>>()

            RequestType.GET_USER_INFO.value -> typeOf<UserInfoResponse>()

            RequestType.GET_AUTH_FORM.value -> typeOf<GetAuthFormResponse>()

            RequestType.FINALIZE_ONBOARDING.value -> typeOf<FinalizeOnboardingResponse>()

            // Any of these six strings, e.g. "deactivate" or "app_failed", gives plain
            // BaseResponse.
            RequestType.DIGITAL_CREDENTIALS.value,
            RequestType.UPDATE_REGISTRATION_ID.value,
            RequestType.MOBILE_ACK.value,
            RequestType.DEACTIVATE_DEVICE.value,
            RequestType.UNCAUGHT_EXCEPTION.value,
            RequestType.UPDATE_PROFILE.value -> typeOf<BaseResponse>()

            else -> null
        }
    }

}
