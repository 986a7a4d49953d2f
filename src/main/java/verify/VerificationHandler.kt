package verify

import androidx.fragment.app.FragmentActivity

/** Starts an identity verification run for a verify link, reporting to the listener. */
interface VerificationHandler {
    fun start(activity: FragmentActivity, request: VerifyStartRequest, listener: VerifyListener)
}
