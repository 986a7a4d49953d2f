package com.teltatec.v2.ui.screens.homeOtp

/** Key for the wallet QR value. */
const val QR_VALUE_KEY = "wallet_qr_value"

/** Action identifier for sharing. */
const val SHARE_ACTION = "share"

/** Sentinel value indicating an invalid or unset index. */
const val INVALID_INDEX = -1

/** Long delay in milliseconds. */
private const val LONG_DELAY_MS = 500L

/** Short delay in milliseconds. */
private const val SHORT_DELAY_MS = 300L

/** Medium delay in milliseconds. */
private const val MEDIUM_DELAY_MS = 300L

/** Tiny delay in milliseconds. */
private const val TINY_DELAY_MS = 200L

/** Known action names. */
val knownActions: Set<String> = setOf("get_auth_form", "mobile_ack", "deactivate")
