/*
 * Runnable that uploads a log body for one device through a RequestSender and routes the result to
 * a SendLogsCallback: 200 or 201 goes to onResponse, other codes to onHttpError, and exceptions to
 * onException. The context and callback fields are set after construction and must be assigned
 * before run.
 */
package app.attestation;

import android.content.Context;
import android.util.Pair;

import com.alveria.access.NullSafe;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;

@Instrumented
public final class SendRequestTask implements Runnable {
    public final RequestSender requestSender;
    public final String deviceId;
    public final ByteArrayOutputStream body;
    public Context context;
    public SendLogsCallback callback;

    public SendRequestTask(RequestSender requestSender, String deviceId, ByteArrayOutputStream byteArrayOutputStream) {
        this.requestSender = requestSender;
        this.deviceId = deviceId;
        this.body = byteArrayOutputStream;
    }

    @Override
    public void run() {
        try {
            // A null pair from uploadLogs ends the run without calling the callback at all.
            Pair<Integer, String> uploadLogs = this.requestSender.uploadLogs(this.context, this.deviceId, this.body, this.callback);
            if (uploadLogs != null) {
                Integer num = uploadLogs.first;
                if (num != null && (num.equals(200) || uploadLogs.first.equals(201))) {
                    try {
                        // An exception thrown while handling a success is only logged, so it never
                        // reaches onException.
                        this.callback.onResponse(uploadLogs.second);
                    } catch (Exception e) {
                        RequestSender.log.error("flow=[HTTPS_COMMUNICATION] message=\"exception in SDK\"", e);
                    }
                    return;
                } else {
                    // A missing status code is reported as a server error.
                    this.callback.onHttpError((Integer) NullSafe.requireNonNullElse(uploadLogs.first, 500), uploadLogs.second);
                    return;
                }
            }
            return;
        } catch (Exception e) {
            // Failures from the upload itself, or from onHttpError, are logged and then passed to
            // onException.
            RequestSender.log.error("flow=[HTTPS_COMMUNICATION] message=\"exception in SDK\"", e);
            this.callback.onException(e);
        }
    }
}
