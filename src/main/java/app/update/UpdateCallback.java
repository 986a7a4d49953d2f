/*
 * Callback for the in-app update flow: one method receives Play Core update info, the other a
 * result Intent, and both arguments are non-null.
 */
package app.update;

import android.content.Intent;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public interface UpdateCallback {
    void onUpdateInfo(@NotNull com.google.android.play.core.appupdate.AppUpdateInfo info);

    void handleResult(@NotNull Intent data);
}
