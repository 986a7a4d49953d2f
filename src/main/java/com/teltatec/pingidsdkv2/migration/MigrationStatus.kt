package com.teltatec.pingidsdkv2.migration

/** Outcome of migrating a device paired with the older SDK. */
enum class MigrationStatus {
    DONE,
    NOT_NEEDED,
    IN_PROGRESS,
    FAILED,
    TEMPORARILY_FAILED
}
