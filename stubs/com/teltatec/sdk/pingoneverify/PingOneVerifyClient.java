// Stand-in for the verify SDK (com.teltatec.sdk.pingoneverify), which cannot be had: written from the
// app's callers. Document and face capture are device work and are not done here: the client looks
// the verification's transaction up at its link (the verify service, a stand-in on loopback in runs
// and tests) and reports the outcome the service holds through the submission listener. Given no
// link, it takes the verification's QR code from the camera (an ImageAnalysis bound to the root
// activity; ML Kit's scanner decodes) and goes on with the link the code carries.
package com.teltatec.sdk.pingoneverify;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.teltatec.sdk.pingoneverify.errors.DocumentSubmissionError;
import com.teltatec.sdk.pingoneverify.listeners.DocumentSubmissionListener;
import com.teltatec.sdk.pingoneverify.models.DocumentSubmissionResponse;
import com.teltatec.sdk.pingoneverify.models.DocumentSubmissionStatus;
import com.teltatec.sdk.pingoneverify.settings.UIAppearanceSettings;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PingOneVerifyClient {
    /** Where links' transactions are looked up instead of at the link's own host (the verify service's stand-in on this machine). */
    private static volatile String serviceUrlOverride;

    public static void setServiceUrlOverride(String url) {
        serviceUrlOverride = url;
    }

    private static final int TIMEOUT_MS = 15_000;

    private final String qrString;
    private final String transactionId;
    private final DocumentSubmissionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PingOneVerifyClient(String qrString, String transactionId, DocumentSubmissionListener listener) {
        this.qrString = qrString;
        this.transactionId = transactionId;
        this.listener = listener;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /** Looks the transaction up on a worker thread; the outcome reaches the listener on the main thread. */
    private void submit() {
        new Thread(() -> {
            try {
                JSONObject answer = lookUp();
                String status = answer.optString("status", "");
                if ("VERIFIED".equalsIgnoreCase(status) || "COMPLETED".equalsIgnoreCase(status)) {
                    post(() -> {
                        listener.onDocumentSubmitted(new DocumentSubmissionResponse(transactionId, DocumentSubmissionStatus.COMPLETED));
                        listener.onSubmissionComplete(DocumentSubmissionStatus.COMPLETED);
                    });
                } else {
                    DocumentSubmissionError error = new DocumentSubmissionError(
                            answer.optString("errorCode", status),
                            answer.optString("errorMessage", "Verification " + status));
                    post(() -> listener.onSubmissionError(error));
                }
            } catch (Exception e) {
                DocumentSubmissionError error = new DocumentSubmissionError("NETWORK", "Verification failed: " + e.getMessage());
                post(() -> listener.onSubmissionError(error));
            }
        }, "verify-submission").start();
    }

    private JSONObject lookUp() throws Exception {
        Uri link = Uri.parse(qrString);
        String at = serviceUrlOverride == null ? qrString : serviceUrlOverride + link.getEncodedPath() + "?" + link.getEncodedQuery();
        HttpURLConnection connection = (HttpURLConnection) new URL(at).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestProperty("Accept", "application/json");
        try {
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new IllegalStateException("No transaction " + transactionId);
            }
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static class Builder {
        private final boolean overrideAssets;
        private DocumentSubmissionListener listener;
        private Activity rootActivity;
        private String qrString;
        private UIAppearanceSettings appearance;

        public Builder(boolean overrideAssets) {
            this.overrideAssets = overrideAssets;
        }

        public Builder setListener(DocumentSubmissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRootActivity(Activity activity) {
            this.rootActivity = activity;
            return this;
        }

        public Builder setQrString(String qrString) {
            this.qrString = qrString;
            return this;
        }

        public Builder setUIAppearance(UIAppearanceSettings appearance) {
            this.appearance = appearance;
            return this;
        }

        /**
         * Checks what the verification needs (an activity, a listener, a link naming a
         * transaction), hands the client to the callback, then starts the submission.
         */
        public void startVerification(BuilderCallback callback) {
            if (rootActivity == null) {
                callback.onError("No root activity");
                return;
            }
            if (listener == null) {
                callback.onError("No submission listener");
                return;
            }
            if (qrString == null || qrString.isEmpty()) {
                scanQrCode(callback);
                return;
            }
            Uri uri = qrString == null ? null : Uri.parse(qrString);
            String transactionId = uri == null ? null : uri.getQueryParameter("txnid");
            if (uri == null || uri.getScheme() == null || transactionId == null || transactionId.isEmpty()) {
                callback.onError("Invalid verification link");
                return;
            }
            PingOneVerifyClient client = new PingOneVerifyClient(qrString, transactionId, listener);
            callback.onSuccess(client);
            client.submit();
        }

        /** Binds a camera analysis to the root activity; the first QR code read becomes the link. */
        private void scanQrCode(BuilderCallback callback) {
            ProcessCameraProvider camera = Futures.getUnchecked(ProcessCameraProvider.getInstance(rootActivity));
            ImageAnalysis analysis = new ImageAnalysis.Builder().build();
            analysis.setAnalyzer(ContextCompat.getMainExecutor(rootActivity), frame ->
                    BarcodeScanning.getClient(new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build())
                            .process(InputImage.fromMediaImage(frame.getImage(), frame.getImageInfo().getRotationDegrees()))
                            .addOnSuccessListener(codes -> {
                                if (codes.isEmpty() || !TextUtils.isEmpty(qrString)) return;
                                camera.unbind(analysis);
                                qrString = codes.get(0).getRawValue();
                                startVerification(callback);
                            })
                            .addOnCompleteListener(task -> frame.close()));
            camera.bindToLifecycle((LifecycleOwner) rootActivity, CameraSelector.DEFAULT_BACK_CAMERA, analysis);
        }

        public interface BuilderCallback {
            void onSuccess(PingOneVerifyClient client);

            void onError(String message);
        }
    }
}
