package ui.clocksync

/** Where the clock-sync screen was opened from; the onboarding text differs from the main one. */
enum class ClockSyncOrigin {
    MAIN,
    ONBOARDING
}
