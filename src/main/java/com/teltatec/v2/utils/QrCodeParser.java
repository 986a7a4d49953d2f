package com.teltatec.v2.utils;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.alveria.communication.CommunicationClient;
import com.alveria.communication.NetworkException;
import datacenter.DataCenter;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;

/**
 * Parses a scanned QR code: an http(s) link whose query is Base64 of either a bare activation code
 * or &-separated parameters.
 */
@Instrumented
public class QrCodeParser {
    private static final String ACT_CODE_KEY = "act_code";
    private static final String LD_GROUP_KEY = "ld_group";
    private static final String QUERY_DELIMITER = "?";
    private String rawQrCode;
    private Uri uri;
    /**
     * Stays null unless decodeParams decodes parameters or setParams is called; the getters use
     * that null to choose between params and decodedQuery.
     */
    private Map<String, String> params = null;
    private String decodedQuery;

    /**
     * Constructor
     *
     * @param qrCode raw QR code
     */
    public QrCodeParser(String qrCode) {
        rawQrCode = qrCode;
    }

    /**
     * Detects the data center of an activation code
     *
     * @return data center or {@code null} if not detected
     */
    public static DataCenter detectRegion(String activationCode) {
        // Only the length decides here and digits are not checked, so validate with
        // isValidActivationCode first. Any length other than 12 or 13 gives null.
        if (activationCode.length() == 12) { // 12 digits: default data center
            return DataCenter.US;
        }
        if (activationCode.length() == 13) { // 13 digits: first digit indicates the data center
            for (DataCenter dc : DataCenter.values()) {
                if (activationCode.charAt(0) == dc.getPrefix()) {
                    return dc;
                }
            }
        }
        return null;
    }

    /**
     * Checks whether the given string has the format of an activation code.
     *
     * @param activationCode code to check
     * @return true if the code is valid
     */
    public static boolean isValidActivationCode(String activationCode) {
        if (activationCode == null) {
            return false;
        }
        int len = activationCode.length();
        if (len < 12 || len > 13) {
            return false;
        }
        // Character.isDigit accepts any Unicode digit, not only ASCII 0-9.
        for (int i = 0; i < len; i++) {
            if (!Character.isDigit(activationCode.charAt(i))) {
                return false;
            }
        }
        // A 13-character code is valid only when its first character equals some DataCenter
        // prefix, the same test detectRegion uses.
        if (len == 13) {
            for (DataCenter dc : DataCenter.values()) {
                if (activationCode.charAt(0) == dc.getPrefix()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public String getActivationCode() {
        // Parameters take precedence. If a bare code was decoded, or nothing was decoded, this
        // falls back to decodedQuery, which may be null.
        return params != null ? params.get(ACT_CODE_KEY) : decodedQuery;
    }

    public String getLdGroup() {
        return params != null ? params.get(LD_GROUP_KEY) : null;
    }

    /**
     * Parses QR Code string for tokens divided with &amp;
     */
    @VisibleForTesting
    protected Map<String, String> parseParams(@NonNull String qrCode) {
        // StringTokenizer skips empty tokens, so "a=1&&b=2" yields two entries; a repeated key
        // keeps its last value.
        StringTokenizer st = new StringTokenizer(qrCode, "&");
        Map<String, String> outMap = new HashMap<>();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            // A malformed token is logged and skipped, and parsing continues with the remaining
            // tokens.
            if (!parseToken(outMap, token)) {
                timber.log.Timber.e("qr_code params. unexpected format of params [qrCode=%s]", qrCode);
            }
        }
        return outMap;
    }

    public void setParams(Map<String, String> qrCodeAttrsMap) {
        params = qrCodeAttrsMap;
    }

    /**
     * Parses token of encoded QR Code (JSON object or key=value)
     *
     * @param qrCodeAttrsMap map of attributes extracted from QR code
     * @param token token to parse
     * @return true in case of successful parsing, false otherwise
     */
    private boolean parseToken(@NonNull Map<String, String> qrCodeAttrsMap, @NonNull String token) {
        try {
            org.json.JSONObject qrCodeJSON = new org.json.JSONObject(token);
            // Every key of the token is copied, overwriting keys already in the map.
            for (Iterator<String> iter = qrCodeJSON.keys(); iter.hasNext(); ) {
                String key = iter.next();
                qrCodeAttrsMap.put(key, qrCodeJSON.getString(key));
            }
            return true;
        } catch (JSONException e) {
            // Splitting with limit 2 keeps later '=' in the value: "a=b=c" gives key "a" and value
            // "b=c".
            if (token.contains("=")) {
                String[] keyval = token.split("=", 2);
                if (keyval.length == 2) {
                    qrCodeAttrsMap.put(keyval[0], keyval[1]);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Tries to parse query parameters of encoded QR-code.
     *
     * @return true in case of successful parse. false if arguments were not encoded
     */
    public boolean decodeParams() {
        boolean encodedQrCode = isHttpUri();
        if (!encodedQrCode) {
            return false;
        }
        // Only text after the last '?' is decoded. A '?' at index 0, or none at all, gives false.
        int index = rawQrCode.lastIndexOf(QUERY_DELIMITER);
        if (index > 0) {
            // rawQrCode is replaced by the query, so a second call fails isHttpUri and returns
            // false.
            rawQrCode = rawQrCode.substring(index + 1);
            try {
                byte[] b64Params = Base64.decode(rawQrCode.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                // The decoded bytes are turned into text with the platform default charset.
                String decodedQuery = new String(b64Params);
                // check if the activation code itself is encoded
                if (isValidActivationCode(decodedQuery)) {
                    this.decodedQuery = decodedQuery;
                    return true;
                }
                // otherwise the params are encoded
                params = parseParams(decodedQuery);
                return true;
            } catch (Throwable e) {
                timber.log.Timber.e(e, "QR Params. Unsupported Encoding UTF-8");
                return false;
            }
        }
        return false;
    }

    /**
     * Checks whether the QR code host shares the last two domain labels with the server endpoint.
     *
     * @return true or false
     */
    public boolean hasMatchingHost() {
        // uri is set only by isHttpUri, so decodeParams or isHttpUri must run before this.
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        String[] hostComponents = host.split("\\.");

        CommunicationClient ds;
        try {
            ds = new CommunicationClient();
        } catch (NetworkException e) {
            timber.log.Timber.e(e, "Cannot create communication manager object");
            return false;
        }

        String hostBase = ds.buildUrl(null, false, -2);
        String[] endPointDomain = Uri.parse(hostBase).getHost().split("\\.");

        // Hosts with fewer than two labels on either side never match.
        boolean isSingleHost = hostComponents.length >= 2 && endPointDomain.length >= 2;

        // Example: "qr.example.com" matches endpoint host "api.EXAMPLE.com", because the last two
        // labels are compared ignoring case.
        return isSingleHost ? (endPointDomain[endPointDomain.length - 1].equalsIgnoreCase(hostComponents[hostComponents.length - 1]) &&
                endPointDomain[endPointDomain.length - 2].equalsIgnoreCase(hostComponents[hostComponents.length - 2])) : false;
    }

    /**
     * Check whether domain is over http-s.
     *
     * @return true or false
     */
    @VisibleForTesting
    protected boolean isHttpUri() {
        uri = rawQrCode == null ? null : Uri.parse(rawQrCode);
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }
}
