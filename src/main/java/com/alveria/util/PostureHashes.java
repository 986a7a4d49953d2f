/*
 * Computes a Base64 SHA-256 hash of the device posture, a string built from DeviceDetails with
 * optional overrides, and keeps the offline policy hash the server returns.
 * handleOfflinePolicyResponse reads the response and verifies the signed token through
 * extractHashFromJwt. storeOfflinePolicy then writes the result to both the preferences and the
 * shared data cache, per data center. isOfflinePolicyValid later checks a stored hash by
 * recomputing posture hashes for the current device, previous app and OS versions and a forced
 * root flag, and tries a fixed list of older version strings when no previous app version is
 * known.
 */
package com.alveria.util;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.alveria.access.PreferenceManager;
import com.alveria.app.PingIdApplication;
import com.alveria.communication.beans.DeviceDetails;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.data.SharedCacheData;
import com.teltatec.v2.utils.AppInfo;

import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.JwtParser;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.MalformedJwtException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.function.UnaryOperator;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class PostureHashes {

    /**
     * Key of the hash, both at the top level of the response and inside the token payload.
     */
    private static final String metaHeaderSignatureKey = "meta_header_signature";
    /**
     * Marker stored in place of a hash when the server sends it or token verification fails;
     * isOfflinePolicyValid always rejects it, and storeOfflinePolicy skips the version stamps for
     * it.
     */
    private static final String errorSignature = "-25";

    /**
     * Checks whether the stored offline policy hash matches the posture hash of one of the known previous app versions.
     */
    public static boolean matchesKnownVersion(@NonNull String offlinePolicyHashFromPreferences) {
        // Each string is put into app_version in place of the current value and hashed, with the
        // OS version and root flag left as reported.
        String[] previousAppKnownValues = new String[]{
                "1.7.1(11770)",
                "1.7.2(11897)",
                "1.7.3(11924)",
                "1.7.3(11921)",
                "1.7.4(12041)",
                "1.7.5(12055)"
        };

        // Returns true on the first match, ignoring case; no match gives false.
        for (String versionNameBuild: previousAppKnownValues) {
            String hashVersion = computePostureHash(versionNameBuild, null, false);
            if (offlinePolicyHashFromPreferences.equalsIgnoreCase(hashVersion)) {
                timber.log.Timber.i("stored offline hash equals to version %s", versionNameBuild);
                return true;
            }
        }

        return false;
    }

    /**
     * Reads the offline policy from the response and stores it in the preferences and the shared data cache.
     */
    public static void handleOfflinePolicyResponse(String responseDeviceCheckConfirmation, PublicKey twoFactorRegistrationPublicKey, int dataCenterNumber) {
        DataFetcher in = SharedCacheData.getApplicationComponent();
        String fetchedOfflinePolicy = null;
        // Stays -1 if parsing fails before the status is read, so the catch below leaves the
        // stored policy unchanged.
        int responseStatus = -1;
        try {
            JSONObject jsonObject = new JSONObject(responseDeviceCheckConfirmation);
            // Accepts the fields either wrapped in a body object or at the top level.
            if (jsonObject.has("body")) {
                jsonObject = jsonObject.getJSONObject("body");
            }
            responseStatus = jsonObject.getInt("response_status");
            // getString throws JSONException when the key is absent; with status 0 already read,
            // the catch then clears the policy to null.
            fetchedOfflinePolicy = jsonObject.getString(metaHeaderSignatureKey);
            if (fetchedOfflinePolicy.equalsIgnoreCase(errorSignature)) {
                timber.log.Timber.i("Offline policy storing error to preferences");
                storeOfflinePolicy(in, fetchedOfflinePolicy, dataCenterNumber);
            } else {
                // The result is the hash, the marker on a failed verification, or null after a
                // JSON or encoding error; all three are stored.
                fetchedOfflinePolicy = extractHashFromJwt(fetchedOfflinePolicy, twoFactorRegistrationPublicKey);
                storeOfflinePolicy(in, fetchedOfflinePolicy, dataCenterNumber);
                timber.log.Timber.i("Offline policy hash is stored to Preferences");
            }
        } catch (JSONException e) {
            timber.log.Timber.i("Meta_header_signature: %s --- responseStatus: %s", fetchedOfflinePolicy, responseStatus);
            // Set null only if response status is 0 (success) and there is no meta_header_signature
            if (responseStatus == 0) {
                timber.log.Timber.i("Meta_header_signature is absent, set the policy to null");
                storeOfflinePolicy(in, null, dataCenterNumber);
            } else {
                timber.log.Timber.i("Response status error. Meta header signature unchanged.");
            }
        }
    }

    public static String buildDevicePosture(String appVersionNameWithoutBuild, String overrunOSVersion, boolean UnRoot) {
        PreferenceManager in = PingIdApplication.getInstance().getPreferenceManager();
        // Gson writes the map in its iteration order, so the key order here fixes the posture
        // string and therefore the hash.
        LinkedHashMap<String, String> keys = DeviceDetails.toMap();

        if (appVersionNameWithoutBuild != null) {
            // replace only changes keys already present, so a null argument or a missing key
            // leaves the map as it is.
            keys.replace("app_version", appVersionNameWithoutBuild);
        }
        if (overrunOSVersion != null) {
            keys.replace("os_version", overrunOSVersion);
        }
        if (UnRoot) {
            // Only forces the flag to true; passing false keeps whatever DeviceDetails reported.
            keys.replace("is_root", "true");
        }
        // For these two version strings the token key is removed entirely; for any other value it
        // is appended empty when missing, and an existing value is kept.
        if (appVersionNameWithoutBuild != null && (appVersionNameWithoutBuild.equalsIgnoreCase("1.7.1(11770)") || appVersionNameWithoutBuild.equalsIgnoreCase("1.7.2(11897)"))) {
            keys.remove("pingid_mdm_token");
            timber.log.Timber.i("skipping an MDM string because version number is less than 1.7.3");
        } else {
            keys.putIfAbsent("pingid_mdm_token", "");
        }
        keys.putIfAbsent("model", "");
        keys.putIfAbsent("vendor", "");

        String devicePostureJson = GsonInstrumentation.toJson(new Gson(), keys);
        // each key/value pair becomes its own {...} element of a comma separated list
        devicePostureJson = devicePostureJson.replace("{", "").replace("}", "");
        // Example: {"a":"1","b":"2"} loses its braces, splits into "a":"1" and "b":"2", and each
        // is wrapped; a comma or brace inside a value is split or dropped as well.
        List<String> devicePostureList = new LinkedList<>(Arrays.asList(devicePostureJson.split(",")));
        UnaryOperator<String> addBraces = (String str) -> "{" + str + "}";
        devicePostureList.replaceAll(addBraces);
        devicePostureJson = devicePostureList.toString();
        // Removes the spaces List.toString puts between elements, giving [{"a":"1"},{"b":"2"}].
        return devicePostureJson.replace(", ", ",");
    }

    private static String computePostureHash(String appVersionNameWithBuild, String osVersion, boolean isUnroot) {
        return base64Hash(buildDevicePosture(appVersionNameWithBuild, osVersion, isUnroot));
    }

    public static String base64Hash(String metaHeader) {
        try {
            // Hashes the UTF-8 bytes; NO_WRAP keeps the 32-byte digest as one 44-character line.
            byte[] responseMac = SecurityUtil.sha256(metaHeader.getBytes(StandardCharsets.UTF_8));
            int baseFormat = Base64.NO_WRAP;
            return Base64.encodeToString(responseMac, baseFormat);
        } catch (NoSuchProviderException | NoSuchAlgorithmException e) {
            timber.log.Timber.e(e, "Error while trying to calculate hash of current device posture");
        }
        // Null when no SHA-256 provider is found; equalsIgnoreCase against null is false, so such
        // a hash never matches.
        return null;
    }

    private static void storeOfflinePolicy(DataFetcher in, String fetchedOfflinePolicy, int dataCenterNumber) {
        timber.log.Timber.i("setOfflinePolicy with offlinePolicy: %s for data center: %s", fetchedOfflinePolicy, dataCenterNumber);
        PreferenceManager preferenceManager = PingIdApplication.getInstance().getPreferenceManager();
        // Null and the marker are written too, replacing any earlier value for this data center.
        preferenceManager.setOfflinePolicy(fetchedOfflinePolicy, dataCenterNumber);
        in.setOfflinePolicy(fetchedOfflinePolicy, dataCenterNumber);
        // The app and OS versions are stamped only alongside a real hash, so a null or the marker
        // leaves the earlier stamps in place.
        if (fetchedOfflinePolicy != null && !fetchedOfflinePolicy.equalsIgnoreCase(errorSignature)) {
            preferenceManager.setOffPolicyAppVersion(AppInfo.getAppVersion(), dataCenterNumber);
            in.setOffPolicyAppVersion(AppInfo.getAppVersion(), dataCenterNumber);

            preferenceManager.setOffPolicyOsVersion(AppInfo.getOsVersion(), dataCenterNumber);
            in.setOffPolicyOsVersion(AppInfo.getOsVersion(), dataCenterNumber);
        }
    }

    /**
     * The parsed claims are discarded; parsing only checks the signature, and the payload is
     * decoded again separately. A missing key, a bad signature or a malformed token yields the
     * marker, a JSON or encoding error yields null, and other token exceptions also yield the marker.
     */
    private static String extractHashFromJwt(String fetchedOfflinePolicy, PublicKey twoFactorRegistrationPublicKey) {
        try {
            if (twoFactorRegistrationPublicKey == null) {
                timber.log.Timber.i("No public key available to verify the device posture JWT");
                return errorSignature;
            }
            JwtParser parser = Jwts.parser().verifyWith(twoFactorRegistrationPublicKey).build();
            // Throws when the token is malformed or its signature does not match the key, before
            // any payload field is read.
            parser.parseSignedClaims(fetchedOfflinePolicy);
            JSONObject jsonObject = new JSONObject(JwtUtils.decodeSegment(JwtUtils.extractPayload(fetchedOfflinePolicy)));
            return jsonObject.getString(metaHeaderSignatureKey);
        }  catch (JSONException | UnsupportedEncodingException e) {
            timber.log.Timber.e(e, "Error getting hash of device posture from JWT ");
        } catch (SecurityException | MalformedJwtException e) {
            timber.log.Timber.e(e, "Error getting hash of device posture from JWT ");
            return errorSignature;
        } catch (JwtException e) {
            timber.log.Timber.e(e, "Error getting hash of device posture from JWT ");
            return errorSignature;
        }
        return null;
    }

    public static boolean isOfflinePolicyValid(@NonNull String hashFromStorage, String previousAppVersion, String previousOsVersion) {
        if (hashFromStorage.equalsIgnoreCase(errorSignature)) {
            timber.log.Timber.i("the offline policy received -25");
            return false;
        }
        String hashFromStorageCopy = hashFromStorage;
        // Hash of the posture exactly as the device reports it now.
        String hashUnknownEmpty = computePostureHash(null, null, false);
        if (hashFromStorageCopy.equalsIgnoreCase(hashUnknownEmpty)) {
            timber.log.Timber.i("the offline policy matches pre-stored value");
            return true;
        }
        // Without a previous app version only the fixed list is tried; the OS version and root
        // flag variants below are skipped.
        if (previousAppVersion == null || previousAppVersion.isEmpty()) {
            timber.log.Timber.i("check offline policy previous versions");
            return matchesKnownVersion(hashFromStorageCopy);
        }
        // The checks below change the app version, the OS version, both, then both with the root
        // flag forced to true; each returns at its first match.
        if (hashFromStorageCopy.equalsIgnoreCase(computePostureHash(previousAppVersion, null, false))) {
            timber.log.Timber.i("the offline policy matches pre-stored value with previous app version");
            return true;
        }
        if (hashFromStorageCopy.equalsIgnoreCase(computePostureHash(null, previousOsVersion, false))) {
            timber.log.Timber.i("the offline policy matches pre-stored value with previous OS version");
            return true;
        }
        if (hashFromStorageCopy.equalsIgnoreCase(computePostureHash(previousAppVersion, previousOsVersion, false))) {
            timber.log.Timber.i("the offline policy matches pre-stored value with previous App version AND previous OS version");
            return true;
        }
        if (hashFromStorageCopy.equalsIgnoreCase(computePostureHash(previousAppVersion, previousOsVersion, true))) {
            timber.log.Timber.i("the offline policy matches pre-stored value while device was unrooted");
            return true;
        }
        timber.log.Timber.i("check offline policy did not match - returning false");
        return false;
    }


}
