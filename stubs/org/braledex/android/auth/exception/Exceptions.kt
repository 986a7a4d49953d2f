// Stand-in replacement for the missing authenticator SDK (org.braledex.android.auth), written from
// its callers in this tree: the exceptions they catch.
package org.braledex.android.auth.exception

/** A URI could not be turned into a mechanism (malformed, unsupported, duplicate, refused by the server). */
class MechanismCreationException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** A one-time code could not be computed or its counter not stored. */
class OathMechanismException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The account is locked; no code is given for it. */
class AccountLockException(message: String) : Exception(message)

/** A push message is not a valid notification for a known mechanism. */
class InvalidNotificationException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** The push token could not be updated on some or all push mechanisms. */
class MechanismUpdatePushTokenException(message: String) : Exception(message)
