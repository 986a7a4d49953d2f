package app.attestation

/**
 * Answer to the finalize-rotation request: the rotation ends either way, and a later key rotation
 * status from the server starts it again if it is still not completed.
 */
class KeyRotationCallback(private val rotator: KeyRotator) : MigrationCallback {
    override fun onResponse(responseBody: String?) {
        rotator.logger.info("flow=[KEY_ROTATION] message=\"rotation finalized\"")
        rotator.rotationInProgress.set(false)
    }

    override fun onHttpError(responseCode: Int, errorMessage: String?) {
        rotator.logger.error("flow=[KEY_ROTATION] message=\"finalize rotation failed with status {}\"", responseCode)
        rotator.rotationInProgress.set(false)
    }

    override fun onException(exception: Throwable?) {
        rotator.logger.error("flow=[KEY_ROTATION] message=\"finalize rotation failed\"", exception)
        rotator.rotationInProgress.set(false)
    }
}
