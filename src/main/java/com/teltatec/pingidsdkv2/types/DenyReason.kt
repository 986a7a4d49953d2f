package com.teltatec.pingidsdkv2.types

/** Why the user denied an authentication. */
enum class DenyReason {
    NONE,
    BIOMETRICS_REJECTED,
    REPORT_FRAUD
}
