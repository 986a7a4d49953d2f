/*
 * Sends JSON requests to a data-center server over HTTP POST and turns signed responses into typed
 * beans, for both synchronous and queued use. Public send methods either call
 * sendAuthenticatedRequest on the caller's thread or wrap the request in a RequestTask. A
 * RequestTask runs on a static executor chosen by data center number, or on a new thread. Both
 * paths attach a device meta header and a security header, build the URL through buildUrl and
 * resolveDataCenter, then call sendRequest, which signs the body, posts it, un-gzips and verifies
 * the reply and parses it into a SignedEnvelope. The regionUrl and dataCenter fields, fixed per
 * instance, override data center lookup, and a synchronized canceled flag lets queued tasks stop
 * before reporting. Log upload takes a separate path through uploadFile, whose headers carry a
 * signature over both headers plus a digest of the zipped log.
 */
package com.alveria.communication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alveria.access.PreferenceManager;
import com.alveria.app.PingIdApplication;
import com.alveria.biometrics.AndroidBiometricsHelper;
import com.alveria.communication.beans.BaseRequest2;
import com.alveria.communication.beans.DeserializationExclusion;
import com.alveria.communication.beans.DeviceInfo;
import com.alveria.communication.beans.HeartbeatRequest;
import com.alveria.communication.beans.JsonRequest;
import com.alveria.communication.beans.LocationHeader;
import com.alveria.communication.beans.MobileAckRequest;
import com.alveria.communication.beans.RegistrationHeader;
import com.alveria.communication.beans.SignedEnvelope;
import com.alveria.communication.beans.SignedMessage;
import com.alveria.communication.beans.TimestampedRequest;
import com.alveria.communication.beans.TransactionDeniedRequest;
import com.alveria.communication.beans.TypedRequest;
import com.alveria.communication.beans.UploadLogRequest;
import com.alveria.communication.beans.ValidateUserInputRequest;
import com.alveria.util.AnalyticsTracker;
import com.alveria.util.AppUtils;
import com.alveria.util.IoUtils;
import com.alveria.util.JwtUtils;
import com.alveria.util.MdmTokenProvider;
import com.alveria.util.NetworkUtils;
import com.alveria.util.PostureHashes;
import com.alveria.util.SecurityUtil;
import com.alveria.util.SessionState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.teltatec.v2.data.SharedCacheData;
import com.teltatec.v2.network.SidRotationHelper;
import com.teltatec.v2.utils.AppInfo;

import datacenter.DataCenter;
import datacenter.DataCenterManager;
import datacenter.DataCentersManager;

import otp.auth.KeyCodec;
import otp.auth.ServiceConstants.NetworkType;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.alveria.utils.AlveriaSecurityException;

@Instrumented
public class CommunicationClient {
    /**
     * Sent as apiVersion in every meta header built by createMetaHeader, so the server sees this
     * value on every request and log upload.
     */
    public static final String API_VERSION = "204";
    public static final String JSON_CONTENT_TYPE = "application/json";
    private static final String JSON_CONTENT_TYPE_UTF8 = JSON_CONTENT_TYPE + "; charset=utf-8";
    /***
     * -1 - means, use current data center data center manager first item
     */
    public static final int DC_FIRST = -1;
    /***
     * -2 - means, use current data center set by last response
     */
    public static final int DC_SAVED = -2;

    /**
     * One thread per DataCenter executor, so tasks queued for the same data center run strictly
     * one after another in submit order.
     */
    private static final int POOL_SIZE_PER_DC = 1;
    private static final int RETRY_COUNT = 1;
    private static final String XXX = "%s://%s/%s/";
    private static final String fullUrlFormat = "%s://%s/%s/%s";
    /**
     * Set in initialize from the application; supplies device id, sid, saved data center, server
     * public key and local fallback hashes to the header builders.
     */
    PreferenceManager sessionData;
    /**
     * 1000 * 60 * 30 = 1,800,000 ms; getCurrentLocation takes now minus this as the oldest fix
     * time it accepts.
     */
    private final static int LOCATION_MAX_AGE_MILLIS = 1000 * 60 * 30;// relevant location is 30 minutes old
    /**
     * When set, buildUrl appends the servlet name to this URL instead of building one from a data
     * center, and sendRequest maps it back to a DataCenter for logging and offline policy
     * handling.
     */
    private String regionUrl;
    /**
     * Read and written only through the synchronized isCanceled and setCanceled; RequestTask
     * checks it at three points, and sendRequest sets it when data saver blocks a connection.
     */
    private boolean canceled = false;
    /**
     * Static and shared by every instance; created once in initialize with one slot per DataCenter
     * value and indexed by data center number in sendAsync and sendAsyncToAll.
     */
    private static ExecutorService[] dataCenterExecutors;
    /**
     * When non-null, takes priority over data center number lookup in buildUrl and over the prefix
     * passed to a ResponseHandler in sendAsync.
     */
    private DataCenter dataCenter = null;

    /**
     * Posts one request and returns (HTTP status, parsed body). With signing on, the JSON is
     * signed with SHA1withRSA, wrapped as a JWT if a device key exists, otherwise sent as a plain
     * SignedMessage. On 200 the reply is read, verified with publicKey unless it is a heartbeat,
     * and parsed. A non-200 status returns that code with a null body. A ConnectException outside
     * data saver is swallowed and, since code was never assigned, yields (-1, null).
     */
    private <T extends TypedRequest> Pair<Integer, T> sendRequest(final String urlAsString, final JsonRequest baseRequest, TypeToken<SignedEnvelope<T>> responseTypeToken, PublicKey publicKey, int timeout, boolean verifySignatureIfEnabled, int dataCenterNumber)
            throws IOException,
            java.security.SignatureException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
        int code = -1;
        HttpURLConnection con = null;
        T typedRequest = null;
        String requestType = baseRequest.getRequestType();
        try {
            // The filtered form is used only for logging below; the unfiltered requestBodyStr is
            // what gets signed and written.
            String filteredRequestBody = baseRequest.toFilteredJsonString();
            String requestBodyStr = baseRequest.toJsonString();

            if (verifySignatureIfEnabled) {
                PrivateKey privateKey = SecurityUtil.loadPrivateKey(true);
                String kid = (SecurityUtil.getPrivateKeyId());
                // The signature covers the raw JSON bytes; with no device key the literal
                // "no_signature" is placed in the message instead.
                String signature = (null == privateKey) ? "no_signature" : NetworkUtils.signBase64("SHA1withRSA", requestBodyStr.getBytes(), privateKey);

                SessionState sessionState = SessionState.getInstance();
                String normalizedSignature = sessionState.normalizeSignature(signature);

                SignedMessage signedMsg = new SignedMessage();
                signedMsg.setBody(requestBodyStr);
                signedMsg.setSignature(normalizedSignature);
                if (null != privateKey) {
                    // With a key the whole body becomes the JWT from JwtUtils.signRequest, tagged
                    // with the key id from getPrivateKeyId.
                    requestBodyStr = JwtUtils.signRequest(signedMsg, privateKey, kid);
                } else {
                    // iat is whole seconds since epoch, e.g. 1700000000123 ms gives "1700000000";
                    // jti is a fresh random UUID per request.
                    signedMsg.setIat(System.currentTimeMillis() / 1000 + "");
                    signedMsg.setJti(UUID.randomUUID().toString());
                    requestBodyStr = signedMsg.toJsonString();
                }
            }
            if (regionUrl != null) {
                Timber.i("sendRequest %s region data center url %s request=\n%s", requestType, regionUrl, filteredRequestBody);
            } else {
                Timber.i("sendRequest %s data center number=%d url=%s request=\n%s", requestType, dataCenterNumber, urlAsString, filteredRequestBody);
            }
            URL url = new URL(urlAsString);
            // The connection goes through the instrumentation wrapper so the call is tracked; the
            // returned object is still cast to HttpURLConnection.
            con = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());

            con.setRequestMethod("POST");
            // Gzip is only requested; the reply is unwrapped below only when the server's
            // Content-Encoding header is exactly "gzip".
            con.setRequestProperty("Accept-Encoding", "gzip");
            con.setRequestProperty("Accept", JSON_CONTENT_TYPE);
            con.setRequestProperty("Content-type", JSON_CONTENT_TYPE_UTF8);
            // One request per connection; the finally block disconnects whatever the outcome.
            con.setRequestProperty("Connection", "close");
            // The key is loaded again here on its own, and the jwt header is "true" exactly when
            // loading returns a key.
            PrivateKey caPrivateKey = SecurityUtil.loadPrivateKey(true);
            if (null != caPrivateKey) {
                con.setRequestProperty("jwt", "true");
            } else {
                con.setRequestProperty("jwt", "false");
            }

            // Connect timeout is fixed at 10 s; the read timeout never drops below 20 s, so the
            // heartbeat's 1000 ms becomes 20000.
            con.setConnectTimeout(10000);
            con.setReadTimeout(Math.max(timeout, 20000));
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            Timber.e("sendRequest before opening output stream");
            // Opening the output stream connects, so all request properties must be set before
            // this point.
            DataOutputStream dos = new DataOutputStream(con.getOutputStream());
            try {
                dos.writeBytes(requestBodyStr);
                dos.flush();
                dos.close();
            } catch (IOException e) {
                Timber.e(e, "sendRequest exception writing request body");
                throw e;
            } finally {
                dos.flush();
                dos.close();
            }
            try {
                Timber.e("sendRequest before getting response code");
                // getResponseCode completes the exchange; an unknown host is reported to analytics
                // and SessionState, then rethrown to the caller.
                code = con.getResponseCode();
            } catch (UnknownHostException e) {
                Timber.e("sendRequest exception getting response code");
                AnalyticsTracker.trackEvent("HTTP_UNKNOWN_HOST_PRODUCTION", "HTTP_UNKNOWN_HOST");
                SessionState.getInstance().onUnknownHost(e);
                throw e;
            }
            // Only a 200 reply has its body read and parsed; any other status is logged and
            // returns with a null body.
            if (HttpsURLConnection.HTTP_OK == code) {
                BufferedReader bufferedReader = null;
                StringBuffer strBuff = new StringBuffer();
                InputStream inputStream = con.getInputStream();
                try {
                    if ("gzip".equals(con.getContentEncoding())) {
                        inputStream = new GZIPInputStream(inputStream);
                    }
                    InputStreamReader isr = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(isr);
                    String inputLine;
                    // readLine drops line breaks, so a multi-line reply is joined into one string
                    // before verification and parsing.
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        strBuff.append(inputLine);
                    }
                    bufferedReader.close();
                    inputStream.close();
                } catch (IOException e) {
                    Timber.e(e, "sendRequest exception reading response");
                    throw e;
                } finally {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    inputStream.close();
                }
                String responseJson;
                // Heartbeat replies are taken as plain JSON; every other reply must be a JWT that
                // JwtUtils verifies against publicKey, and a failed check becomes
                // java.security.SignatureException.
                if (baseRequest instanceof HeartbeatRequest) {
                    responseJson = strBuff.toString();
                } else {
                    try {
                        String message = strBuff.toString();
                        responseJson = JwtUtils.verifyAndExtract(message, publicKey);
                    } catch (io.jsonwebtoken.security.SignatureException e) {
                        Timber.i("Got UNVERIFIED response = %s from server for the requestBody: %s", strBuff, baseRequest.toFilteredJsonString());
                        throw new java.security.SignatureException("Message not verified");
                    }
                }
                Gson gson = null;
                // Heartbeats parse with the DeserializationExclusion strategy; other replies parse
                // with HTML escaping disabled.
                if (baseRequest instanceof HeartbeatRequest) {
                    gson = new GsonBuilder().addDeserializationExclusionStrategy(new DeserializationExclusion()).create();
                } else {
                    gson = new GsonBuilder().disableHtmlEscaping().create();
                }
                Type type = responseTypeToken.getType();
                // gson is assigned in both branches above, so parsing goes through the
                // instrumentation wrapper.
                SignedEnvelope<T> env = (SignedEnvelope<T>) (gson == null ? gson.fromJson(responseJson, type) : GsonInstrumentation.fromJson(gson, responseJson, type));
                // Picks the data center used for logging and offline policy: the region URL's
                // mapping, then the fixed dataCenter, none in multi-region mode (only the number
                // is logged), else the one matching the request URL.
                DataCenter selectedDC = null;
                if (regionUrl != null) {
                    selectedDC = DataCentersManager.fromUrl(regionUrl);
                    Timber.i("sendRequest %s region data center url %s response= %s", requestType, regionUrl, env.toFilteredJsonString());
                } else if (null != dataCenter) {
                    selectedDC = dataCenter;
                    Timber.i("sendRequest %s data center %s response= %s", requestType, selectedDC.getName(), env.toFilteredJsonString());
                } else if (DataCenterManager.getUniquePrefixes().size() > 1) {
                    Timber.i("sendRequest %s data center number=%d response= %s", requestType, dataCenterNumber, env.toFilteredJsonString());
                } else {
                    selectedDC = DataCentersManager.fromUrl(urlAsString);
                    Timber.i("sendRequest %s for current dc %s response= %s", requestType, selectedDC, env.toFilteredJsonString());
                }
                if (null != env.getBody()) {
                    typedRequest = env.getBody();
                    // The request type is copied onto the reply bean so callbacks can tell which
                    // request it answers.
                    typedRequest.setRequestType(requestType);
                    // Validate-user-input and transaction-denied replies also go to PostureHashes,
                    // keyed by the selected data center's ordinal or, when none was selected, by
                    // the raw dataCenterNumber.
                    if (baseRequest instanceof ValidateUserInputRequest || baseRequest instanceof TransactionDeniedRequest) {
                        if (selectedDC == null) {
                            PostureHashes.handleOfflinePolicyResponse(responseJson, publicKey, dataCenterNumber);
                        } else {
                            PostureHashes.handleOfflinePolicyResponse(responseJson, publicKey, selectedDC.ordinal());
                        }
                    }
                } else {
                    Timber.e("Body does not exists. response: %s", responseJson);
                }

            } else {
                Timber.e("Server Call. Response did not receive. statusCode=%d, url=%s, requestBody: %s", code, urlAsString, baseRequest.toFilteredJsonString());
            }
        } catch (ConnectException ce) {
            if (NetworkUtils.isMeteredAndRestricted()) {
                Timber.i("Data saver is turned on while PingID is in the background, Cannot process authentication request");
                setCanceled(true);

                return new Pair<Integer, T>(3, null);
            }
        } catch (Throwable t) {
            // Any other failure propagates, unless data saver is restricting the app, in which
            // case status 3 is returned with no body.
            if (!NetworkUtils.isMeteredAndRestricted()) {
                throw t;
            }
            Timber.i("Data saver is turned on while PingID is in the background, Cannot process authentication request 2");
            return new Pair<Integer, T>(3, null);
        } finally {
            // Runs on every path, including the early status 3 returns, so the connection is
            // always released.
            if (con != null) {
                con.disconnect();
            }
        }
        return new Pair<Integer, T>(code, typedRequest);
    }

    /**
     * Posts the zipped log buffer as the body with signed headers and returns the server's reply
     * text, or null. Send failures are logged, not thrown, and the reply is still read whenever a
     * connection was opened.
     */
    private String uploadFile(String servletFullName, String logPath, String fileToUpload, boolean needCheckStatus, boolean needHeader, ByteArrayOutputStream zipLogBuffer) {
        String result = null;
        HttpURLConnection con = null;
        DataOutputStream dos = null;
        try {
            // isPingCheckEnabled returns false, so no heartbeat is sent and needCheckStatus has no
            // effect here.
            if (isPingCheckEnabled()) {
                int statusCode = checkHeartbeat(needCheckStatus, DC_SAVED);
                if (HttpURLConnection.HTTP_OK != statusCode) {
                    return null;
                }
            } else {
                Timber.e("Ping check is ignore");
            }

            Timber.i("Prepare to upload the [file=%s] to server. remote filename=%s", logPath, fileToUpload);

            URL url = new URL(servletFullName);

            con = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());

            // Allow Inputs & Outputs
            con.setDoInput(true);
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);

            // Enable POST method
            con.setRequestMethod("POST");

            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", "multipart/form-data;");
            // The remote file name travels in a header because the body holds only the raw zip
            // bytes.
            con.setRequestProperty("X-File-Name", fileToUpload);

            // Headers must be set before getOutputStream below, because opening the stream commits
            // the request headers.
            addSecurityHeaders(con, zipLogBuffer, needHeader);
            dos = new DataOutputStream(con.getOutputStream());

            // A null buffer makes this throw; the catch only logs it, and the reply is still read
            // afterwards.
            zipLogBuffer.writeTo(dos);
            dos.flush();
            Timber.i("File uploaded to server");
        } catch (Throwable t) {
            Timber.e(t, "Uploading the file [path=%s] to server FAILED, [msg=%s]", logPath, t.getMessage());
        } finally {
            if (dos != null) {
                try {
                    dos.flush();
                    dos.close();
                } catch (IOException e) {
                    Timber.e(e, "Can not close dos");
                }
            }
        }
        // Read even after a failed send; an IOException here is logged and leaves result null.
        if (con != null) {
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(con.getInputStream());
                result = IoUtils.readText(dis, true);
                Timber.i("Response from server: %s", result);
            } catch (IOException e) {
                Timber.e(e, "error: %s", e.getMessage());
            } finally {
                IoUtils.closeQuietly(dis);
                con.disconnect();
            }
        }
        return result;
    }

    /**
     * Sets the sheader (optional), mheader, signature, iat and jti headers. The signature covers
     * meta bytes, then security bytes, then the log digest, e.g. 120 + 200 bytes of headers put
     * the digest at offset 320. The security header is always signed, even when needHeader leaves
     * it out of the request.
     */
    private void addSecurityHeaders(HttpURLConnection con, ByteArrayOutputStream zipLogBuffer, boolean needHeader) throws IOException, NoSuchAlgorithmException, java.security.SignatureException, InvalidKeyException, InvalidKeySpecException {
        String metaHeader = this.createMetaHeader().toJsonString();
        String securityHeader = buildSecurityHeader(false, DC_SAVED, false).toJsonString();
        if (needHeader) {
            con.setRequestProperty("sheader", securityHeader);
        }
        con.setRequestProperty("mheader", metaHeader);
        // Placeholder so the header exists; it is overwritten at the end with the real value or
        // "no_signature".
        con.setRequestProperty("signature", "");

        PrivateKey caPrivateKey = SecurityUtil.loadPrivateKey(true);
        String kid = (SecurityUtil.getPrivateKeyId());
        String signature;
        if (null == caPrivateKey) {
            signature = "no_signature";
        } else {
            byte[] logDataDigest = KeyCodec.digest(zipLogBuffer != null ? zipLogBuffer.toByteArray() : null);
            byte[] metaHeaderBytes = metaHeader.getBytes();
            byte[] securityHeaderBytes = securityHeader.getBytes();

            byte[] toSign = new byte[metaHeaderBytes.length + securityHeaderBytes.length + logDataDigest.length];
            System.arraycopy(metaHeaderBytes, 0, toSign, 0, metaHeaderBytes.length);
            System.arraycopy(securityHeaderBytes, 0, toSign, metaHeaderBytes.length, securityHeaderBytes.length);
            System.arraycopy(logDataDigest, 0, toSign, metaHeaderBytes.length + securityHeaderBytes.length, logDataDigest.length);

            signature = NetworkUtils.signBase64("SHA1withRSA", toSign, caPrivateKey);
            // The key id header is sent only when a key exists and its id is non-empty.
            if (!TextUtils.isEmpty(kid))
                con.setRequestProperty("kid", kid);
        }
        // iat is whole seconds since epoch and jti a random UUID, giving each upload a distinct
        // timestamped identity.
        con.setRequestProperty("signature", signature);
        con.setRequestProperty("iat", System.currentTimeMillis() / 1000 + "");
        con.setRequestProperty("jti", UUID.randomUUID().toString());
    }

    /**
     * Returns a header with no coordinates when the fix is null or from a mock provider, so mock
     * locations are never sent.
     */
    private static LocationHeader createLocationHeader(Location location) {
        Timber.i("creating location header");
        LocationHeader locationHeader = new LocationHeader();
        if ((location != null) && (!location.isFromMockProvider())) {
            Timber.i("retrieved correct location");
            locationHeader.setLatitude(location.getLatitude());
            locationHeader.setLongitude(location.getLongitude());
            locationHeader.setAltitude(location.getAltitude());
            locationHeader.setAccuracy(location.getAccuracy());
        }
        return locationHeader;
    }

    /***
     * Build header information (not security related)
     */
    public static DeviceInfo createMetaHeader() {
        // Builds the non-security device description attached to every request and upload; it
        // reads the locale, root flag, lock state, network type and biometrics state at call time.
        DeviceInfo metaHeader = new DeviceInfo();
        metaHeader.setApiVersion(API_VERSION);
        metaHeader.setAppVersion(AppInfo.getAppVersion());
        metaHeader.setOsVersion(AppInfo.getOsVersion());
        metaHeader.setDeviceType("Android");
        metaHeader.setVendor(Build.MANUFACTURER);
        metaHeader.setModel(Build.MODEL);
        metaHeader.setPrettyDeviceModel(Build.BRAND + " " +Build.MODEL);
        metaHeader.setMdmToken(MdmTokenProvider.getMdmToken());
        Locale defaultLocale = Locale.getDefault();
        // Language and country joined with a dash, e.g. en and US give "en-US"; an empty country
        // leaves a trailing dash.
        metaHeader.setLocale(defaultLocale.getLanguage() + "-" + defaultLocale.getCountry());
        metaHeader.setRooted(PingIdApplication.getInstance().getPreferenceManager().isRooted());
        metaHeader.setDeviceLocked(AppUtils.isDeviceSecure());
        // True when DataCenterManager reports more than one unique prefix, e.g. two prefixes give
        // multiRegion true.
        metaHeader.setMultiRegion(DataCenterManager.getUniquePrefixes().size() > 1);

        NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType != null) {
            metaHeader.setNetworkType(networkType.getName());
            // Network fields are filled only when a network type is known; networksInfo is always
            // sent empty.
            metaHeader.setNetworksInfo("");
        }
        // True when no provider is on or neither coarse nor fine permission is granted, per
        // isLocationServicesAvailable.
        metaHeader.setLocationDisabled(!isLocationServicesAvailable());
        metaHeader.setBiometricsSupported(AndroidBiometricsHelper.getInstance().isBiometricsAvailable());
        return metaHeader;
    }

    /***
     * build the header data (security information)
     *
     * @return the header data.
     */
    private RegistrationHeader buildSecurityHeader(boolean includeLocation, int dataCenterNumber, boolean addOtpIndicator) {
        // Builds the per-request security header for one data center number. Location is added
        // only when asked for and allowed, and the OTP indicator only in single-region mode.
        String deviceFp = SecurityUtil.getHashedDeviceFingerprint();
        String deviceId = sessionData.getDeviceId();

        RegistrationHeader securityHeader = new RegistrationHeader();
        securityHeader.setDeviceFp(deviceFp);
        securityHeader.setDeviceId(deviceId);

        // The timestamp uses a fixed US-locale pattern in device local time; the zone is an RFC
        // 822 offset such as "+0200" so the server can place it.
        SimpleDateFormat mdyFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        SimpleDateFormat zoneFormat = new SimpleDateFormat("Z", Locale.getDefault());
        Date currentTime = new Date();

        securityHeader.setTimestamp(mdyFormat.format(currentTime));
        securityHeader.setTimezone(zoneFormat.format(currentTime));

        // Only in single-region mode and only when the caller asks; the sid is hashed by
        // SidRotationHelper, and a null sid leaves the indicator unset.
        if (addOtpIndicator && DataCenterManager.getUniquePrefixes().size() == 1) {
            String sid = sessionData.getSid();
            if (null != sid) {
                String otpIndicator = SidRotationHelper.INSTANCE.hashSid(sid);
                securityHeader.setOtpIndicator(otpIndicator);
            } else {
                Timber.w("SID is null, otp_indicator will not be set.");
            }
        }
        // A missing hash is sent as an empty string, so the field is always present.
        if (sessionData.getLocalFallbackDataHash(dataCenterNumber) == null) {
            securityHeader.setLocalFallbackDataHash("");
        } else {
            Timber.i("setLocalFallbackDataHash %s", sessionData.getLocalFallbackDataHash(dataCenterNumber));
            securityHeader.setLocalFallbackDataHash(sessionData.getLocalFallbackDataHash(dataCenterNumber));
        }

        // && binds tighter than ||, so location is dropped when the pin slot is on for this data
        // center, or when neither fine nor coarse permission is granted.
        if (includeLocation && (SharedCacheData.isPinSlotEnabled(dataCenterNumber)
                || !AppInfo.hasPermission(PingIdApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION)
                && !AppInfo.hasPermission(PingIdApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION))) {
            includeLocation = false;
        }

        Timber.i("createSecurityHeader includeLocation=%s", includeLocation);
        // Location can still be switched off globally through AppInfo.isLocationHeaderDisabled.
        if (includeLocation && !AppInfo.isLocationHeaderDisabled()) {
            Timber.i("retrieving location");
            securityHeader.setLocationHeader(createLocationHeader(getCurrentLocation()));
        }

        return securityHeader;
    }

    /**
     * Scans every provider's last known fix and keeps the most accurate one newer than minTime.
     * While no newer fix has been kept, it holds the most recent older fix instead. A later newer
     * fix with any finite accuracy replaces that older fallback. A time exactly equal to minTime
     * matches neither branch.
     */
    @SuppressLint("MissingPermission")
    static private Location getBestLocation(LocationManager locationManager, long minTime) {
        Timber.i("get best location triggered");

        // Needs fine or coarse permission, and also background permission when the app is in the
        // background; otherwise returns null without touching providers.
        if (!(AppInfo.hasPermission(PingIdApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) ||
                AppInfo.hasPermission(PingIdApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION))) {
            Timber.e("PingID has no permission to retrieve location. Location is null");
            return null;
        } else if (AppUtils.isAppInBackground()
                && !AppInfo.hasPermission(PingIdApplication.getInstance().getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            Timber.i("PingID has no permission to retrieve BG location. Location is null");
            return null;
        }

        List<String> providers = locationManager.getAllProviders();
        Timber.i("There are %s location providers found", providers.size());
        Location bestLocation = null;
        long mostRecentPisitive = Long.MIN_VALUE;
        float bestLocationAccuracy = Float.MAX_VALUE;

        for (String locationProvider : providers) {
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                Timber.i("got location object %s", location);
                float accuracy = location.getAccuracy();
                long time = location.getTime();
                // E.g. gps at minTime+5 with accuracy 20 is kept, then network at minTime+1 with
                // accuracy 50 is skipped because 50 is not below 20.
                if ((time > minTime && accuracy < bestLocationAccuracy)) {
                    bestLocation = location;
                    bestLocationAccuracy = accuracy;
                    mostRecentPisitive = time;
                } else if (time < minTime && bestLocationAccuracy == Float.MAX_VALUE && time > mostRecentPisitive) {
                    mostRecentPisitive = time;
                    bestLocation = location;
                }
            }
        }

        return bestLocation;
    }

    /**
     * Phone access requests never fall back to the default data center, so resolution follows the
     * number or the fixed data center.
     */
    private String phoneAccessUrl(int dataCenterNumber) {
        return buildUrl("phone_access", false, dataCenterNumber);
    }

    private static Location getCurrentLocation() {
        // Get the location of the user
        LocationManager loc = (LocationManager) PingIdApplication
                .getInstance().getSystemService(Context.LOCATION_SERVICE);
        Timber.i("get current location triggered");

        // Oldest acceptable fix time, now minus 30 minutes; getBestLocation may still return an
        // older fallback fix.
        final long minTime = Calendar.getInstance().getTimeInMillis() - LOCATION_MAX_AGE_MILLIS;

        Location location = getBestLocation(loc, minTime);

        // Removes the stale fallback from getBestLocation, so only fixes from the last 30 minutes
        // reach the location header.
        if (location != null && (location.getTime() < minTime)) {
            Timber.w("location retrieved but is out of time range");
            location = null;
        }

        return location;
    }

    /**
     * Resolves in order: US when the default is allowed, the fixed data center, the first managed
     * data center for DC_FIRST, the saved one for DC_SAVED, else prefix lookup. For lookup, e.g.
     * prefixes ['a','b'] with number 1 take 'b' and match DataCenter values by prefix; the last
     * match wins. An index past the list throws IndexOutOfBoundsException, and no result throws
     * IllegalArgumentException.
     */
    @NonNull
    private DataCenter resolveDataCenter(boolean mayUseDefaultDataCenter, int dataCenterNumber) {
        DataCenter selectedDC = null;
        if (mayUseDefaultDataCenter) {
            selectedDC = DataCenter.US;
        } else if (this.dataCenter != null) {
            selectedDC = this.dataCenter;
        } else if (dataCenterNumber == DC_FIRST) {
            selectedDC = DataCenterManager.getDataCenters().get(0);
            if (selectedDC != null) {
                Timber.i("sendRequest to data center number=%d, data center name=%s, at TOTP mode", dataCenterNumber, selectedDC.getName());
            }
        } else if (dataCenterNumber == DC_SAVED) {
            selectedDC = sessionData.getCurrentDataCenter();
            if (selectedDC != null) {
                Timber.i("sendRequest to data center number=%d, data center name=%s, at TOTP mode", dataCenterNumber, selectedDC.getName());
            }
        } else {
            List<Character> RRs = DataCenterManager.getUniquePrefixes();
            if (RRs.isEmpty()) {
                throw new IllegalArgumentException("DataCenter in ont set, cannot use Connection Manager");
            }
            char dcPrefix = RRs.get(dataCenterNumber);

            for (DataCenter dc : DataCenter.values()) {
                if (dcPrefix == dc.getPrefix()) {
                    Timber.e("sendRequest to data center=%s, number=%d, at TOTP mode", dc.getName(), dataCenterNumber);
                    selectedDC = dc;
                }
            }
        }
        if (selectedDC == null) {
            throw new IllegalArgumentException("DataCenter should be set, before we can use Connection Manager");
        }

        return selectedDC;
    }

    /**
     * Heartbeats may use the default data center, unlike phone access URLs.
     */
    private String heartbeatUrl(boolean mayUseDefaultDataCenter, int dataCenterNumber) {
        return buildUrl("apiHeartbeat", mayUseDefaultDataCenter, dataCenterNumber);
    }

    /**
     * Reads the server key stored in preferences, Base64-decodes it with DEFAULT flags and parses
     * it; a null or blank value throws before any network use.
     */
    private PublicKey loadPublicKey() throws AlveriaSecurityException {
        String publicKey = sessionData.getPublicKey();

        if (publicKey == null || publicKey.trim().isEmpty()) {
            throw new AlveriaSecurityException("PublicKey does not exist", new IllegalStateException("PublicKey does not exist"));
        }

        return KeyCodec.parsePublicKey(Base64.decode(publicKey, Base64.DEFAULT));
    }

    /**
     * Runs in every constructor: binds preferences, builds the shared executors once and checks
     * connectivity.
     */
    private void initialize() throws NetworkException {
        sessionData = PingIdApplication.getInstance().getPreferenceManager();
        // The array is static and built on the first construction only, one single-thread pool per
        // DataCenter value, so requests for one data center run one at a time.
        synchronized (CommunicationClient.class) {
            if (dataCenterExecutors == null) {
                dataCenterExecutors = new ExecutorService[DataCenter.values().length];
                for (int i = 0; i < dataCenterExecutors.length; i++) {
                    dataCenterExecutors[i] = Executors.newFixedThreadPool(POOL_SIZE_PER_DC);
                }
            }
        }
        // With no network the constructor throws NetworkException, unless data saver is
        // restricting the app; then construction succeeds and later requests report status 3.
        if (!NetworkUtils.isConnected()) {
            Timber.i("No network connection");
            if (NetworkUtils.isMeteredAndRestricted()) {
                Timber.i("Data saver is turned on while PingID is in the background, Cannot execute request");
            } else {
                throw new NetworkException("No network connection");
            }
        }
    }

    /**
     * Check if there is a location provider in the "on" state
     *
     * @return True if on
     */
    public static boolean isLocationProviderEnabled() {
        LocationManager loc = (LocationManager) PingIdApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as disabled rather than failing.
        if (loc == null) {
            return false;
        }
        // Only GPS and network providers are checked; other providers do not count.
        return loc.isProviderEnabled(LocationManager.GPS_PROVIDER) || loc.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Checks if there's at least one location provider that is "on" and PingID has location runtime permission
     */
    public static boolean isLocationServicesAvailable() {
        boolean locationAvailable = false;
        // Both conditions must hold: a provider must be on and coarse or fine permission granted;
        // the result is logged on every call.
        if (isLocationProviderEnabled()) {
            if (AppInfo.hasPermission(PingIdApplication.getInstance().getApplicationContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) || AppInfo.hasPermission(PingIdApplication.getInstance().getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                locationAvailable = true;
            }
        }
        Timber.i("isLocationServicesAvailable returned %s", locationAvailable);
        return locationAvailable;
    }

    /**
     * Returns false, so each caller takes its else branch, logs that the check is ignored and
     * sends without a heartbeat.
     */
    private boolean isPingCheckEnabled() {
        synchronized (this) {
            return false;
        }
    }

    /***
     * Check what Internet is available and what PingID Server is reachable
     * @param useDefault Use default server
     * @throws IOException
     */

    private int checkHeartbeat(boolean useDefault, int dataCenterNumber) throws IOException,
            java.security.SignatureException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
        // Posts a HeartbeatRequest unsigned and unverified and returns its HTTP status. A refused
        // connection gives 3 under data saver, else -1, and other failures are rethrown. retry is
        // fixed at 2 and only appears in logs; there is no loop.
        int retry = 2;
        int code;
        TimestampedRequest serverTime;
        Timber.i("Checking Heartbeat");
        try {
            // The 1000 ms timeout passed here is raised to 20000 inside sendRequest.
            Pair<Integer, TimestampedRequest> ret = sendRequest(heartbeatUrl(useDefault, dataCenterNumber), new HeartbeatRequest(), new TypeToken<SignedEnvelope<TimestampedRequest>>() {
            }, null, 1000, false, dataCenterNumber);
            serverTime = ret.second;
            code = ret.first;
        } catch (ConnectException ce) {
            if (NetworkUtils.isMeteredAndRestricted()) {
                Timber.i("Data saver prevented a Heartbeat request from running");
                Timber.i("Heartbeat FAILED. Retry #%d", retry);
                return 3;
            }
            Timber.i("Heartbeat FAILED. Retry #%d", retry);
            return -1;
        } catch (Throwable t) {
            Timber.i("Heartbeat FAILED. Retry #%d", retry);
            throw t;
        }
        if (HttpURLConnection.HTTP_OK == code) {
            if (serverTime != null) {
                Timber.i("Heartbeat OK. Timestamp=%s", new Date(serverTime.getTimestamp()));
            } else {
                Timber.i("Heartbeat OK. No timestamp");
            }
            return code;
        }
        Timber.i("Heartbeat FAILED. Retry #%d", retry);
        return code;
    }

    /**
     * Same as sendRequest with a 20 s read timeout and request signing on.
     */
    private <T extends TypedRequest> Pair<Integer, T> sendRequestDefaultTimeout(final String urlAsString, final JsonRequest baseRequest, TypeToken<SignedEnvelope<T>> responseTypeToken, PublicKey publicKey, int dataCenterNumber) throws IOException,
            java.security.SignatureException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
        return sendRequest(urlAsString, baseRequest, responseTypeToken, publicKey, 20000, true, dataCenterNumber);
    }

    /**
     * General method for sending Phone Access requests.
     */
    public <T extends TypedRequest> Pair<Integer, T> sendAuthenticatedRequest(BaseRequest2 request2, int dataCenterNumber, TypeToken<SignedEnvelope<T>> responseTypeToken) throws IOException, java.security.SignatureException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, AlveriaSecurityException {
        // Runs on the caller's thread and returns (status, body) directly, unlike the queued send
        // methods.
        if (isPingCheckEnabled()) {
            int statusCode = checkHeartbeat(false, dataCenterNumber);
            if (HttpURLConnection.HTTP_OK != statusCode) {
                return new Pair<Integer, T>(statusCode, null);
            }
        } else {
            Timber.e("Ping check is ignored");
        }

        // Headers are set on the caller's request object, so it is changed in place; the OTP
        // indicator is requested only for validate-user-input and transaction-denied requests.
        request2.setMetaHeader(this.createMetaHeader());
        request2.setSecurityHeader(buildSecurityHeader(true, dataCenterNumber, request2 instanceof ValidateUserInputRequest || request2 instanceof TransactionDeniedRequest));
        // loadPublicKey runs before sending, so a missing key throws AlveriaSecurityException and
        // nothing goes out.
        return sendRequestDefaultTimeout(phoneAccessUrl(dataCenterNumber), request2, responseTypeToken, loadPublicKey(), dataCenterNumber);
    }

    /**
     * Synchronized with isCanceled so tasks on executor threads see the change; the flag stays set
     * until setCanceled(false).
     */
    public synchronized void setCanceled(boolean cancelled) {
        this.canceled = cancelled;
    }

    /***
     * Upload the log file to server
     */
    public Pair<String, Character> uploadLogFile(UploadLogRequest uploadLogRequest, boolean needHeader, ByteArrayOutputStream zipLogBuffer) {
        // A deactivated device may fall back to the US data center when building the upload URL.
        boolean needSyncCheckOfServerState = sessionData.isDeactivated();
        String result = uploadFile(buildUrl("mobileLog", needSyncCheckOfServerState, CommunicationClient.DC_SAVED), uploadLogRequest.getLocalLogFileName(), uploadLogRequest.getExportFileName(), needSyncCheckOfServerState, needHeader, zipLogBuffer);
        // The prefix returned comes from the saved data center, or US when none is saved,
        // regardless of which URL the upload used.
        DataCenter dataCenter = sessionData.getCurrentDataCenter();
        dataCenter = dataCenter == null ? DataCenter.US : dataCenter;
        return new Pair<String, Character>(result, dataCenter.getPrefix());
    }

    /**
     * Returns the server URL for a servlet, or the base URL when servletName is null. Data center
     * resolution runs before the regionUrl check, so it can throw even when the region URL would
     * be used.
     */
    public String buildUrl(String servletName, boolean mayUseDefaultDataCenter, int dataCenterNumber) throws IllegalArgumentException {
        DataCenter selectedDC = dataCenter == null ? resolveDataCenter(mayUseDefaultDataCenter, dataCenterNumber) : dataCenter;
        if (regionUrl != null) {
            if (servletName == null) {
                return regionUrl;
            }
            return String.format("%s/%s", regionUrl, servletName);
        }
        String encodedHierarchyPart = SessionState.getInstance().encodeHierPart(selectedDC.getUrl());
        // The scheme is https or http as SessionState decides, passing true as its default.
        boolean useSsl = SessionState.getInstance().resolveSsl(true);

        String targetUrl;
        if (servletName == null) {
            targetUrl = String.format(XXX, useSsl ? "https" : "http", encodedHierarchyPart, "AccellServer");
        } else {
            targetUrl = String.format(fullUrlFormat, useSsl ? "https" : "http", encodedHierarchyPart, "AccellServer", servletName);
        }
        return targetUrl;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    /**
     * Runnable that sends one queued request and reports through its callback. configure must be
     * called before running, since callback and responseTypeToken start null. dataCenterNumber is
     * 0 unless set. Cancellation is checked before the heartbeat, after it and after the reply,
     * and a canceled task calls onStart instead of reporting a result.
     */
    @Instrumented
    public class RequestTask implements Runnable {
        private final String requestJson;
        private final BaseRequest2 baseRequest;
        private final String requestType;
        private boolean includeSecurityHeader;
        private boolean verifySignature;
        private TypeToken responseTypeToken;
        private ResponseCallback callback;
        private int dataCenterNumber;

        public RequestTask(BaseRequest2 baseRequest2) {
            this.baseRequest = baseRequest2;
            this.requestType = baseRequest2.getRequestType();
            // Captured at construction for logging, before meta and security headers are attached
            // in run.
            requestJson = baseRequest2.toFilteredJsonString();
        }

        /**
         * Returns this so the task can be configured and handed to an executor in one expression.
         */
        public Runnable configure(boolean includeSecurityHeader, boolean verifySignature, TypeToken responseTypeToken, ResponseCallback<? extends TypedRequest> callback) {
            this.includeSecurityHeader = includeSecurityHeader;
            this.verifySignature = verifySignature;
            this.responseTypeToken = responseTypeToken;
            this.callback = callback;
            return this;
        }

        public void setDataCenterNumber(int dataCenterNumber) {
            this.dataCenterNumber = dataCenterNumber;
        }

        @Override
        public void run() {
            Timber.i("%s Start runnable task of sending request. Request: %s", requestType, requestJson);

            try {
                if (isCanceled()) {
                    Timber.i("%s Request is canceled before call to the server", requestType);
                    callback.onStart();
                    return;
                }
                int code;

                // mobile_ack requests never get a heartbeat check; the type match ignores case.
                if (requestType.equalsIgnoreCase("mobile_ack")) {
                    Timber.i("Skipping heartbeat because request is mobile_ack");
                } else if (isPingCheckEnabled()) {
                    code = checkHeartbeat(false, dataCenterNumber);
                    if (HttpURLConnection.HTTP_OK != code) {
                        callback.onFailure(code);
                        return;
                    }
                } else {
                    Timber.e("%s Ping check is ignored", requestType);
                }

                if (isCanceled()) {
                    Timber.i("%s Request is canceled after call to the server", requestType);
                    callback.onStart();
                    return;
                }
                DeviceInfo metaHeader = createMetaHeader();
                Pair res;
                // sendAsyncToAll shares one request object across its tasks, so setting headers
                // and sending under this lock keeps each send paired with its own data center's
                // headers.
                synchronized (baseRequest) {
                    baseRequest.setMetaHeader(metaHeader);
                    if (includeSecurityHeader) {
                        boolean addOtpIndicator = (baseRequest instanceof ValidateUserInputRequest) || (baseRequest instanceof TransactionDeniedRequest);
                        // Location is requested for every type except MobileAckRequest;
                        // buildSecurityHeader may still drop it.
                        RegistrationHeader header = buildSecurityHeader(!(baseRequest instanceof MobileAckRequest), dataCenterNumber, addOtpIndicator);
                        baseRequest.setSecurityHeader(header);
                    }

                    // The server key is loaded only when verification was asked for; otherwise
                    // null is passed to sendRequest.
                    res = sendRequestDefaultTimeout(phoneAccessUrl(dataCenterNumber), baseRequest, responseTypeToken, verifySignature ? loadPublicKey() : null, dataCenterNumber);
                }

                if (isCanceled()) {
                    Timber.i("%s Request is canceled after call to the server", requestType);
                    callback.onStart();
                    return;
                }
                code = (Integer) res.first;
                // Only 200 counts as success; any other status, including -1 and 3, goes to
                // onFailure.
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess((TypedRequest) res.second);
                } else {
                    callback.onFailure(code);
                }
            } catch (ConnectException ce) {
                // Reports status 3 under data-saver restriction; otherwise this exception produces
                // no callback.
                if (NetworkUtils.isMeteredAndRestricted()) {
                    Timber.i("%s Data saver is ON and PingID is in the background then network call will fail", requestType);
                    callback.onFailure(3);
                }
            } catch (Throwable t) {
                // A throwing onError is caught and turned into onFailure(-1), so a callback error
                // never escapes the executor thread.
                try {
                    Timber.e(t, "%s Exception handler of request FAILED", requestType);
                    callback.onError(t);
                } catch (Exception nestedException) {
                    Timber.e(nestedException, "%s Exception handler of request FAILED", requestType);
                    callback.onFailure(-1);
                }
            }
        }
    }

    /**
     * Builds a RequestTask and queues it. The executor is slot 0 for DC_FIRST or DC_SAVED and the
     * given number otherwise, e.g. 2 uses slot 2. The task's own number follows the
     * original/current flags first, so a task may target a data center other than its executor
     * slot.
     */
    public <T extends TypedRequest> void sendAsync(RequestOptions requestOptions, BaseRequest2 baseRequest, final TypeToken<SignedEnvelope<T>> responseTypeToken, final ResponseCallback<T> callback) {
        RequestTask RequestTask = new RequestTask(baseRequest);
        int processorIndex = 0;
        if (requestOptions.getDataCenterNumber() == DC_FIRST || requestOptions.getDataCenterNumber() == DC_SAVED) {
            processorIndex = 0; // use the first executor for current data center
        } else {
            processorIndex = requestOptions.getDataCenterNumber();
        }

        RequestTask.configure(requestOptions.isIncludeSecurityHeader(), requestOptions.isVerifySignature(), responseTypeToken, (ResponseCallback<? extends TypedRequest>) callback);
        if (requestOptions.isUseOriginalDataCenter()) {
            RequestTask.setDataCenterNumber(DC_FIRST);
        } else if (requestOptions.isUseCurrentDataCenter()) {
            RequestTask.setDataCenterNumber(DC_SAVED);
        } else {
            RequestTask.setDataCenterNumber(requestOptions.getDataCenterNumber());
        }

        // A ResponseHandler is told the prefix of the data center the reply will come from: the
        // fixed one, the first managed one, the one at the given index, or the saved one with US
        // as fallback.
        if (callback instanceof ResponseHandler) {
            char dataCenterPrefix;
            if (dataCenter != null) {
                dataCenterPrefix = dataCenter.getPrefix();
            } else if (requestOptions.isUseOriginalDataCenter()) {
                dataCenterPrefix = DataCenterManager.getDataCenters().get(0).getPrefix();
            } else if (requestOptions.getDataCenterNumber() >= 0) {
                dataCenterPrefix = DataCenterManager.getDataCenters().get(requestOptions.getDataCenterNumber()).getPrefix();
            } else {
                DataCenter savedDataCenter = sessionData.getCurrentDataCenter();
                dataCenterPrefix = (savedDataCenter == null ? DataCenter.US : savedDataCenter).getPrefix();
            }
            ((ResponseHandler) callback).setDataCenterPrefix(dataCenterPrefix);
        }

        // A plain thread skips the per-data-center queue, so such requests can overlap others for
        // the same data center.
        if (requestOptions.isSimpleThread()) {
            new Thread(RequestTask).start();
        } else {
            try {
                Timber.i("ThreadPool State: %s", dataCenterExecutors[processorIndex].toString());
            } catch (Throwable t) {
                Timber.e(t, "ThreadPool Problem");
            }
            // A null slot leaves the task silently unqueued, so the callback is never called.
            if (null != dataCenterExecutors[processorIndex]) {
                dataCenterExecutors[processorIndex].execute(RequestTask);
            }
        }
    }

    /**
     * Sends one shared request to each data center, one task per callback, with index i as both
     * data center number and executor slot. More callbacks than DataCenter values throws
     * ArrayIndexOutOfBoundsException at the slot lookup.
     */
    public <T extends TypedRequest> void sendAsyncToAll(RequestOptions requestOptions, BaseRequest2 baseRequest, final TypeToken<SignedEnvelope<T>> responseTypeToken,
                                                        final ResponseCallback<T>[] callbacks) {
        for (int dataCenterNumber = 0; dataCenterNumber < callbacks.length; dataCenterNumber++) {
            RequestTask requestTask = new RequestTask(baseRequest);
            requestTask.configure(requestOptions.isIncludeSecurityHeader(), requestOptions.isVerifySignature(), responseTypeToken, (ResponseCallback<TypedRequest>) callbacks[dataCenterNumber]);
            requestTask.setDataCenterNumber(dataCenterNumber);
            if (requestOptions.isSimpleThread()) {
                new Thread(requestTask).start();
            } else {
                try {
                    Timber.i("ThreadPool State: %s", dataCenterExecutors[dataCenterNumber].toString());
                } catch (Throwable t) {
                    Timber.e(t, "ThreadPool Problem");
                }
                if (null != dataCenterExecutors[dataCenterNumber]) {
                    dataCenterExecutors[dataCenterNumber].execute(requestTask);
                }
            }
        }
    }

    /**
     * Same as send and sendAsyncRequest: each passes its arguments unchanged to sendAsync.
     */
    public <T extends TypedRequest> void sendRequest(RequestOptions requestOptions, BaseRequest2 baseRequest, TypeToken<SignedEnvelope<T>> responseTypeToken, ResponseCallback<T> callback) {
        sendAsync(requestOptions, baseRequest, responseTypeToken, callback);
    }

    public <T extends TypedRequest> void send(RequestOptions requestOptions, BaseRequest2 baseRequest, TypeToken<SignedEnvelope<T>> responseTypeToken, ResponseCallback<T> callback) {
        sendAsync(requestOptions, baseRequest, responseTypeToken, callback);
    }

    public <T extends TypedRequest> void sendAsyncRequest(RequestOptions requestOptions, BaseRequest2 baseRequest, TypeToken<SignedEnvelope<T>> responseTypeToken, ResponseCallback<T> callback) {
        sendAsync(requestOptions, baseRequest, responseTypeToken, callback);
    }

    /**
     * Passes straight to sendAsyncToAll, so callbacks[i] receives data center i's reply.
     */
    public <T extends TypedRequest> void sendRequests(RequestOptions requestOptions, BaseRequest2 baseRequest, TypeToken<SignedEnvelope<T>> responseTypeToken, ResponseCallback<T>[] callbacks) {
        sendAsyncToAll(requestOptions, baseRequest, responseTypeToken, callbacks);
    }

    /**
     * Synchronous alias of sendAuthenticatedRequest; it throws instead of calling back.
     */
    public <T extends TypedRequest> Pair<Integer, T> sendSyncRequest(BaseRequest2 request, int dataCenterNumber, TypeToken<SignedEnvelope<T>> responseTypeToken) throws IOException, java.security.SignatureException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException, AlveriaSecurityException {
        return sendAuthenticatedRequest(request, dataCenterNumber, responseTypeToken);
    }

    /**
     * Alias of uploadLogFile; returns the reply text (null on failure) with a data center prefix.
     */
    public Pair<String, Character> upload(UploadLogRequest uploadLogRequest, boolean needHeader, ByteArrayOutputStream zipLogBuffer) {
        return uploadLogFile(uploadLogRequest, needHeader, zipLogBuffer);
    }

    /**
     * Alias of createMetaHeader; each call builds a fresh DeviceInfo from current device state.
     */
    public static DeviceInfo getDeviceInfo() {
        return createMetaHeader();
    }

    /**
     * No region URL or fixed data center, so every URL is resolved from the data center number.
     */
    public CommunicationClient() throws NetworkException {
        initialize();
    }

    /**
     * Fixes both the region URL and the data center; the region URL wins in buildUrl, and the data
     * center still supplies ResponseHandler prefixes.
     */
    public CommunicationClient(String regionUrl, DataCenter defaultDataCenter) throws NetworkException {
        this.regionUrl = regionUrl;
        this.dataCenter = defaultDataCenter;
        initialize();
    }

    /**
     * Fixes the data center for every request from this instance, overriding any data center
     * number passed in.
     */
    public CommunicationClient(DataCenter defaultDataCenter) throws NetworkException {
        this.dataCenter = defaultDataCenter;
        initialize();
    }
}
