/*
 * When invoked as a function, asks the activity for FaceIadActivity.RUNTIME_PERMISSIONS; the
 * outcome reaches the activity's result callback with this fixed request code.
 */
package net.talriria.face.iad.capture.internal

import com.newrelic.agent.android.instrumentation.Instrumented
import net.talriria.face.iad.capture.activity.FaceIadActivity

@Instrumented
internal class PermissionRequestAction(private val activity: FaceIadActivity) :
    () -> Unit {

    override fun invoke() {
        activity.requestPermissions(FaceIadActivity.RUNTIME_PERMISSIONS, 534574217)
    }
}
