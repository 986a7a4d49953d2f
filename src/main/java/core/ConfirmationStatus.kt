package core

/** Server's verdict on a mobile confirmation (approve or deny). */
enum class ConfirmationStatus {
    COMPLETED,
    FAILED,
    EXPIRED
}
