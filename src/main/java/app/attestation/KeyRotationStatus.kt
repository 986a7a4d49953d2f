package app.attestation

/** Key rotation state the server reports for the device. */
enum class KeyRotationStatus(val value: String) {
    NOT_REQUIRED("NOT_REQUIRED"),
    REQUIRED("REQUIRED"),
    NOT_COMPLETED("NOT_COMPLETED"),
    COMPLETED("COMPLETED")
}
