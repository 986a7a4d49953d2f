package com.teltatec.pingidsdkv2.types

/** Values the server gives an authenticator in a finalize-pairing response. */
object EnumAuthenticatorResponse {
    enum class AuthenticatorStatus { completed, pending, unknown }

    enum class AuthenticatorType { one_time_passcode, unknown }
}
