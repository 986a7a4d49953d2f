package verify

/**
 * What an identity verification run reports back: started, could not start, its submission
 * failed, or its submission completed.
 */
interface VerifyListener {
    fun onSuccess()

    fun onStartError(errorMessage: String)

    fun onSubmissionError(error: VerifyError)

    fun onCompleted()
}
