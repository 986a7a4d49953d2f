package com.teltatec.pingonemfa

/** Base of the SDK's own checked failures. */
open class MfaException(message: String? = null) : Exception(message)

/** An OTP account could not be built from its URI or secret. */
class OtpException(message: String? = null) : MfaException(message)

/** Base32 text holds a character or length that cannot be decoded. */
class DecodingException(message: String? = null) : MfaException(message)

/** No geo (region or dynamic geo) answers to the given code. */
class GeoNotFoundException(message: String? = null) : MfaException(message)

/** No TOTP secret is stored. */
class TotpSecretNotFoundException(message: String? = "TOTP secret not found") : MfaException(message)

/** The stored TOTP secret could not be decrypted or re-encrypted. */
class TotpCryptoException(message: String? = "TOTP secret decryption failed") : MfaException(message)

/** No one-time passcode could be generated from the secret. */
class TotpGenerationException(message: String? = "one-time passcode generation failed") : MfaException(message)
