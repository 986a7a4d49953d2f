/*
 * Receives Firebase Cloud Messaging pushes and token refreshes, and routes each data push by its
 * msg_type. onMessageReceived gives NotificationHelper the first chance and requires the device
 * key. It then resets a preference flag, logs a redacted copy of the payload and passes the
 * original map to processPushMessage. That method decodes the at and enforce_lock values into
 * instance fields and resolves the data center. It then acknowledges and starts authentication,
 * shows an OTP popup, activity or banner, posts onboarding data, or broadcasts a cancel action.
 * The fields authMethod, enforceLock and notificationNeedToShow are written there and read later
 * by the intent, banner and worker builders, so those must run after processPushMessage has set
 * them for the current push.
 */
package com.alveria.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alveria.access.KeyChainCleaner;
import com.alveria.access.KeyStoreHelper;
import com.alveria.access.PreferenceManager;
import com.alveria.access.versionupdate.VersionUpdateModel;
import com.alveria.app.ForegroundNotifier;
import com.alveria.app.PingIdApplication;
import com.alveria.communication.CommunicationCallback;
import com.alveria.communication.CommunicationRequest;
import com.alveria.communication.NetworkException;
import com.alveria.communication.RequestOptions;
import com.alveria.communication.beans.MobileAckRequest;
import com.alveria.communication.beans.MobileAckResponse;
import com.alveria.communication.beans.ResponseWrapper;
import com.alveria.datacenter.DataCenter;
import com.alveria.datacenter.DataCenterRegistry;
import com.alveria.datacenter.DataCenterResolver;
import com.alveria.gcm.notifications.NotificationHelper;
import com.alveria.NotificationConstants;
import com.alveria.NotificationManager;
import com.alveria.util.AppStateUtils;
import com.alveria.util.PushTokenUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.teltatec.pingid.R;
import com.teltatec.v2.network.response.beans.ProvisionPushData;
import com.teltatec.v2.pincode.PinCodeActivity;
import com.teltatec.v2.pincode.PinCodeConfig;
import com.teltatec.v2.repositories.getAuthForm.GetAuthFormWorker;
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationActivity;
import com.teltatec.v2.ui.screens.homeOtp.HomeActivity;
import com.teltatec.v2.utils.RegistrationHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annotations.NonNull2;

import session.AuthSessionState;
import session.PairingStore;
import session.PushBroadcaster;

import versionupdate.VersionUpdateStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PingIdGcmListenerService extends FirebaseMessagingService {

    /**
     * Created lazily by getLogger and shared with the static MobileAckCallback.
     */
    private static Logger logger;

    /**
     * Set by processPushMessage from NotificationManager for each push; when true, an auth push
     * shows a notification banner instead of opening the form, and the PIN is not required in the
     * app.
     */
    private boolean notificationNeedToShow = false;
    /**
     * Decoded value of the push's at key, or null when the key is absent; every processed push
     * overwrites it, and it is forwarded to banners and to the worker request.
     */
    private String authMethod = null;
    /**
     * Decoded enforce_lock value kept as text; only the exact string "true" turns the lock on, and
     * it is copied into the auth intent and the worker request.
     */
    private String enforceLock = null;
    private PreferenceManager preferences = null;

    /**
     * Takes the preference manager from the application singleton, so the application must exist
     * before the service; onMessageReceived reads it again for every push.
     */
    public PingIdGcmListenerService() {
        this.preferences = PingIdApplication.getInstance().getPreferenceManager();
    }

    static Logger getLogger() {
        if (logger == null) {
            logger = LoggerFactory.getLogger(PingIdGcmListenerService.class);
        }
        return logger;
    }

    /**
     * Test hooks that replace the per-push state normally written by processPushMessage and
     * onMessageReceived.
     */
    @VisibleForTesting
    protected void setEnforceLock(String enforceLock) {
        this.enforceLock = enforceLock;
    }

    @VisibleForTesting
    protected void setAuthMethod(String authMethod) {
        this.authMethod = authMethod;
    }

    @VisibleForTesting
    protected void setPreferences(PreferenceManager preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        // Only logs; this method does not fetch the dropped messages again.
        getLogger().info("[PUSH_RECEIVED] [deleted_messages] " + "extra=no extra at FCM");
    }

    @Override
    public void onDestroy() {
        getLogger().info("PingIdGcmListenerService is being destroyed");
        super.onDestroy();

    }
    @Override
    public void onMessageReceived(@NonNull2 RemoteMessage remoteMessage) {
        PingIdApplication application = PingIdApplication.getInstance();
        getLogger().info("onMessageReceived invoked");
        // A true result means NotificationHelper treated the push as a notification type, and none
        // of the data handling below runs.
        boolean handledMessage = new NotificationHelper().handleMessage(remoteMessage);
        if (handledMessage) {
            getLogger().info("Notification handled by NotificationHelper, returning.");
            return;
        } else {
            // Without the device key in the Android keystore, the key chain is marked cleared and
            // the push is dropped, so no auth or OTP push is handled on a device whose key is
            // gone.
            if (!KeyStoreHelper.containsAlias(KeyStoreHelper.DEVICE_KEY_ALIAS)) {
                KeyChainCleaner.deactivateDeviceKeyChainCleared();
                getLogger().debug("key was not found in AndroidKeyStoreHelper - calling deactivateDeviceKeyChainCleared");
                return;
            }
        }

        //this part of code only run if push is not notification type

        AuthSessionState.setEnforceLock(false);

        //isGcmModeDisabled flag set true does not match server side
        preferences = application.getPreferenceManager();
        {
            // Every data push that gets this far resets the GCM-disabled preference to false,
            // since that flag being set does not match the server side.
            if (preferences.isGcmModeDisabled()) {
                getLogger().info("isGcmModeDisabled flag does not match server status - fixing issue created in 1.23.0 version");
                preferences.setGcmModeDisabled(false);
            }
        }
        // Any Throwable raised during processing is logged here and not rethrown, which ends
        // handling of that push. Examples are a NumberFormatException for a non-numeric PIN length
        // and the NullPointerException for an unknown data center in sendMobileAck.
        try {

            Map<String, String> data = remoteMessage.getData();
            getLogger().info("Remote message data received for processing");

            // Removing the GPS when adding the payload to the logs
            logPushPayload(new HashMap<>(data));
            // Receives the original map, so the redactions made on the copy given to
            // logPushPayload never reach the handlers.
            processPushMessage(data);
        } catch (Throwable e) {
            getLogger().error("Error in onMessageReceived" ,e);
        }
    }

    @Override
    public void onNewToken(@NonNull2 String token) {
        // Calls GcmRegistrar.register once for each registry index that is not registered, so two
        // unregistered indexes mean two calls. The new token is passed on only when
        // RegistrationHelper reports that registration is required.
        super.onNewToken(token);
        getLogger().info("onNewToken received - invoke Firebase registration");
        PairingStore pairingStore = new PairingStore();
        for (int i = 0; i < DataCenterRegistry.getCount(); i++) {
            if (!pairingStore.isRegistered(i)) {
                GcmRegistrar.register(PingIdApplication.getInstance(), false, false, false);
            }
        }
        if (new RegistrationHelper().isRegistrationRequired()) {
            PushTokenUtils.updateToken(token, 6);
        }
    }

    /**
     * Changes the map it is given, so callers pass a copy. The location is replaced only when it
     * splits on double quotes into exactly nine pieces, that is, when it holds eight quote
     * characters, as in {"lon":"1","lat":"2"}; a value of any other shape is logged as it is.
     */
    private void logPushPayload(Map<String, String> pushData){
        String accessing_device_location = pushData.get("accessing_device_location");

        if (accessing_device_location != null &&
               !accessing_device_location.isEmpty() &&  accessing_device_location.split("\"").length == 9){
            pushData.put("accessing_device_location","{\"lon\":\"redacted\",\"lat\":\"redacted\"}");
        }
        // the onboarding token is not written to the logs
        if (pushData.containsKey("token")) {
            // Redacts the token key whatever its value, which covers onboarding pushes.
            pushData.put("token", "redacted");
        }
        String pushPayload = new Gson().toJson(pushData);
        getLogger().info("[PUSH_RECEIVED] pushPayload={}", pushPayload);

    }

    @VisibleForTesting
    protected void processPushMessage(Map<String, String> data) {
        PingIdApplication application = PingIdApplication.getInstance();
        PreferenceManager preferenceManager = application.getPreferenceManager();
        boolean isAuthInProgress = false;
        // Cleared at the start of every push, including an empty one.
        preferenceManager.setPushHandled(false);
        if (!data.isEmpty() ) {
            Date ts = new Date();
            String msgType = data.get("msg_type");
            String sessionId = data.get("session_id");

            // Posts a null user action first; the cancel branches below post their own action
            // after it.
            PushBroadcaster.postUserAction(null);

            //get additionalAuthMethod
            authMethod = data.get("at");
            // A missing at key leaves the field null, which discards any value from an earlier
            // push.
            if (authMethod != null) {
                authMethod = AppStateUtils.decodeValue(authMethod);
                getLogger().info("authenticationProcess additionalAuthMethod={}", authMethod);
            }

            enforceLock = data.get("enforce_lock");
            if (enforceLock != null) {
                enforceLock = AppStateUtils.decodeValue(enforceLock);
                // Any decoded value other than the exact lowercase "true" sets the lock off; when
                // the key is absent, the false set in onMessageReceived stays.
                AuthSessionState.setEnforceLock("true".equals(enforceLock));
                getLogger().info("enforceLock={}", enforceLock);
            }

            //get interim notification flag
            notificationNeedToShow = NotificationManager.getInstance().shouldShowNotification(data, authMethod, enforceLock);
            getLogger().info("push_received notificationNeedToShow={}", notificationNeedToShow);

            String dataCenterName = data.get("region");
            String dataCenterRegionUrl = data.get("dc_url");
            // Returns region when present, otherwise a name found through dc_url or taken from
            // preferences; it may also write region into data for the later intents and the
            // worker.
            dataCenterName = resolveDataCenterName(data, dataCenterName, dataCenterRegionUrl);

            getLogger().info(String.format("[PERFORMANCE] [PUSH_RECEIVED] [msgType=%s] [auth_session_id=%s] [dataCenter=%s] [ts=%s] ", msgType, sessionId,  dataCenterName, ts));
            // Auth and OTP pushes share the duplicate check, the PIN configuration save and the
            // version update check before they branch by type.
            if ("auth".equals(msgType) || "otp".equals(msgType)) {
                if (shouldIgnorePush(sessionId)){
                    getLogger().info("[PUSH_RECEIVED] Ignore the push. Other push is handling [auth_session_id={}]", sessionId);
                    return;                    
                }
				String silp = data.get("silp");
				// Only a push whose silp is missing or exactly "false" saves the PIN code
				// configuration; a missing length is saved as 0, and a non-numeric one throws
				// before the save.
				if (silp == null || "false".equals(silp)) {
					getLogger().debug("Save new pin code config - not change device OR not silent push");
					String forcePinCode = data.get("mobile_force_pin_code");
					String pinCodeLength = data.get("mobile_pin_code_length");
					int length = (pinCodeLength == null) ? 0 : Integer.parseInt(pinCodeLength);
					// The configuration is stored under the ordinal of the data center enum
					// resolved from the name.
					new PinCodeConfig().save(forcePinCode, length, DataCenterResolver.fromName(dataCenterName).ordinal());
				}

                // Stores any version update data first; when an update is to be shown, that
                // consumes the push, and neither the ack nor the auth or OTP handling runs.
                parseVersionUpdate(data);

                if (VersionUpdateStore.shouldShowUpdate()) {
                    showVersionUpdateNotification(data);

                    return;
                }
            }

            if ("auth".equals(msgType)) {
                PairingStore pairingStore = new PairingStore();
                // An auth push on an unpaired app is only broadcast as not-paired and is never
                // acknowledged.
                if (!pairingStore.isPaired()) {
                    PushBroadcaster.notifyNotPaired();
                    getLogger().info("received authenticate push. app not paired. return");
                    return;
                }

                // The ack goes out before the duplicate checks below, so a push that is then
                // ignored is still acknowledged.
                sendMobileAck(sessionId, dataCenterName, dataCenterRegionUrl);
                // Traced case by case: with auth already in progress, the method returns, either
                // because the auth screen is active or at the second check. Handling passes this
                // block only when the session id equals the stored one, auth is not in progress
                // and the auth screen is not active; isAuthInProgress then marks a push after a
                // push for the same session.
                if (application.isAuthInProgress() || (sessionId != null && sessionId.equals(AuthSessionState.getSessionId()))) {
                    if (AppStateUtils.isAuthScreenActive()) {
                        getLogger().info(String.format("[PUSH_RECEIVED] Ignore the push. other push is handling [auth_session_id=%s]", sessionId));
                        return;
                    } else {
                        getLogger().info("[PUSH_RECEIVED] got push after push");
                        isAuthInProgress = true;
                    }

                    if (application.isAuthInProgress()) {
                        getLogger().info("[PUSH_RECEIVED] auth already in progress - return");
                        return;                    }
                }

                if (new PinCodeConfig().isPinCodeEnabled()) {
                    // With PIN codes enabled, the PIN is asked in the app only when the form opens
                    // directly, not when a banner is shown.
                    AuthSessionState.setRequirePinInApp(!notificationNeedToShow);
                }

                String random = data.get("random");
                //Handles the case of consecutive push received and set new session_id in app
                if (isAuthInProgress) {
                    String taskId = application.getTaskId();
                    application.setAuthSession(sessionId, random, dataCenterRegionUrl);
                    application.setTaskId(taskId);
                } else {
                    application.setAuthSession(sessionId, random, dataCenterRegionUrl);
                }

                // Holds the wake lock for 10000 ms, that is ten seconds, while the form is fetched
                // or opened.
                AppStateUtils.acquireWakeLock("com.teltatec.pingid:getForm", 10000L);

                startAuthenticationProcess(sessionId, data, random);
            } else if ("otp".equals(msgType)) {
                // Captured before the foreground check and used only on the background path.
                boolean isAuthInProgressBg = AppStateUtils.isAuthScreenActive();
                if (AppStateUtils.isAppInForeground()) {
                    getLogger().info("OTP push received - app in FG - sendBroadcast to show a popup");
                    ForegroundNotifier.showOtpPopup(data); //push -> authorize popup
                } else {
                    // In the background, an active auth screen that is not the home screen brings
                    // HomeActivity forward with push_type otp; otherwise a notification banner is
                    // posted.
                    if (isAuthInProgressBg && !AppStateUtils.isOnHomeScreen()) {
                        getLogger().info("OTP push received - start Home activity");
                        Intent iOTP = buildHomeIntent();
                        startActivity(iOTP); //push -> authorize popup
                    } else {
                        getLogger().info("OTP push received - show notification banner");
                        NotificationManager.getInstance().showPushNotification(
                                getString(R.string.default_notification_channel_id3),
                                data,
                                authMethod, enforceLock,
                                NotificationConstants.CONTENT_INTENT_TYPE_OTP);
                    }
                }

            } else if ("onboard".equals(msgType)) {
                // The onboarding token and the sid nonce go to the broadcaster together with the
                // session id; this branch sends no ack and does no data center lookup of its own.
                String token = data.get("token");
                String provisioningNonce = data.get("sid");

                PushBroadcaster.postProvisionData(new ProvisionPushData(sessionId, provisioningNonce, token));
            } else if ("cancel_auth_cd".equals(msgType)) {
                getLogger().info(String.format("[CANCEL_AUTHENTICATE_CHANGE_DEVICE] [PUSH_RECEIVED] [msgType=%s] [auth_session_id=%s] [ts=%s] Received GCM message", msgType, sessionId, ts));
                // Each cancel type maps to its own user action name, which sendUserAction
                // broadcasts before it clears the progress indication.
                sendUserAction("change_status_to_canceled_cd");
            } else if ("cancel_auth_ad".equals(msgType)) {
                getLogger().info(String.format("[CANCEL_AUTHENTICATE_ADD_DEVICE] [PUSH_RECEIVED] [msgType=%s] [auth_session_id=%s] [ts=%s] Received GCM message", msgType, sessionId, ts));
                sendUserAction("change_status_to_canceled_ad");
            } else if ("cancel_auth_default".equals(msgType)) {
                getLogger().info(String.format("[CANCEL_AUTHENTICATE_DEFAULT] [PUSH_RECEIVED] [msgType=%s] [auth_session_id=%s] [ts=%s] Received GCM message", msgType, sessionId, ts));
                sendUserAction("change_status_to_canceled_default");
            } else {
                // Unknown types are logged together with the whole payload map.
                getLogger().error(String.format("[PUSH_RECEIVED] [msgType=%s] Unknown message type. Extras: %s", msgType, data));
            }

        } else {
            getLogger().error("[PUSH_RECEIVED] Intent equals NULL or no data in intent");
        }
    }

    /**
     * Only when region is missing and dc_url is non-empty, each DataCenter URL is cut to its part
     * from the last dot, and the first one that dc_url contains supplies the name. For example, a
     * URL ending in ".example.com" is checked as ".com", so enum order decides between values with
     * the same ending. The found name is also written back into data as region.
     */
    private String resolveDataCenterName(Map<String, String> data, String dataCenterName, String dataCenterRegionUrl) {
        getLogger().debug("dataCenterName - {}, dataCenterRegionUrl - {}", dataCenterName, dataCenterRegionUrl);
        if (dataCenterName == null && dataCenterRegionUrl !=null && !dataCenterRegionUrl.isEmpty()) {
            for (DataCenter aDC : DataCenter.values()) {
                int firstIndexOfUrlPartToCheck = aDC.getUrl().lastIndexOf(".");
                if (dataCenterRegionUrl.contains(aDC.getUrl().substring(firstIndexOfUrlPartToCheck))) {
                    dataCenterName = aDC.getName();
                    data.put("region", dataCenterName);

                    break;
                }
            }

            getLogger().debug("dataCenterName - {}, dataCenterRegionUrl - {}", dataCenterName, dataCenterRegionUrl);
        }

        //in case dataCenterName == null try to get it from preference
        if (dataCenterName == null) {
            // Falls back to the preferences field, the one set by onMessageReceived or
            // setPreferences, when neither region nor dc_url produced a name.
            PreferenceManager preferenceManager = preferences;
            DataCenter aDC = preferenceManager.getDataCenter();
            dataCenterName = aDC.getName();
            getLogger().debug("preferenceMgr dataCenterName - {}",aDC.getName());
        }
        return dataCenterName;
    }

    /**
     * NEW_TASK is needed to start an activity from the service context, and CLEAR_TOP with
     * SINGLE_TOP reuses a running HomeActivity instead of stacking another. The intent carries
     * ACTION_MAIN, the launcher category and a push_type extra of otp.
     */
    private Intent buildHomeIntent() {
        Intent iOTP = new Intent(this, HomeActivity.class);

        int flagsMask =  Intent.FLAG_ACTIVITY_NEW_TASK  |
                Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY |
                Intent.FLAG_ACTIVITY_NO_ANIMATION |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP;


        iOTP.addFlags(flagsMask);
        iOTP.setAction(Intent.ACTION_MAIN);
        iOTP.addCategory(Intent.CATEGORY_LAUNCHER);
        iOTP.putExtra("push_type", "otp");
        return iOTP;
    }

    /**
     * Uses the same flags as buildHomeIntent. Copies session_id, region and dc_url from the bundle
     * and enforce_lock from the field, so it must be called after processPushMessage has set that
     * field; action_name is fixed to get_auth_form.
     */
    private Intent buildAuthIntent(Bundle intentData) {
        Intent iAuth = new Intent(this, AuthenticationActivity.class);

        int flagsMask =  Intent.FLAG_ACTIVITY_NEW_TASK  |
                Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY |
                Intent.FLAG_ACTIVITY_NO_ANIMATION |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP;
        iAuth.addFlags(flagsMask);
        iAuth.putExtra("enforce_lock", enforceLock);
        iAuth.putExtra("session_id", intentData.getString("session_id"));
        iAuth.putExtra("action_name", "get_auth_form");
        iAuth.putExtra("region", intentData.getString("region"));
        iAuth.putExtra("dc_url", intentData.getString("dc_url"));
        return iAuth;
    }

    /**
     * Copies every entry as a string extra; the bundle then feeds isSilentPush, buildAuthIntent
     * and the worker request.
     */
    private Bundle toBundle(Map<String, String> map) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String,String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    /**
     * A missing key or malformed JSON leaves the stored data as it was, and the JSON error is only
     * logged; valid JSON is parsed into VersionUpdateModel and passed to VersionUpdateStore.save.
     */
    @VisibleForTesting
    protected void parseVersionUpdate(Map<String, String> data) {
        //save data to storage
        String versionUpdateData =  data.get("version_update_notifications");
        if (versionUpdateData == null) {
            getLogger().info("No version update data found in push payload");
            return;
        }

        try {
            VersionUpdateModel versionUpdateBean = new Gson().fromJson(versionUpdateData, VersionUpdateModel.class);
            VersionUpdateStore.save(versionUpdateBean);
        } catch (JsonParseException e) {
            getLogger().error("parseAndSaveVersionUpdateResponseData failed with error ",e);
        }

    }

    /**
     * In the foreground only a popup is broadcast. In the background, the banner reuses the push
     * map with its title and body replaced by the version update strings and its category removed,
     * and uses the OTP content intent type. processPushMessage returns right after this call, so
     * the changed map is not used again.
     */
    public void showVersionUpdateNotification(Map<String, String> data) {
        if (AppStateUtils.isAppInForeground()) {
            getLogger().info("Update Version push received - app in FG - sendBroadcast to show a popup");
            PushBroadcaster.showVersionUpdatePopup();
            return;
        }

        getLogger().info("Update Version push received - app in BG- show notification banner");
        data.put("title", getString(R.string.version_update_banner_title));
        data.put("body", getString(R.string.version_update_banner_message));
        data.remove("category");
        NotificationManager.getInstance().showBannerNotification(
                getString(R.string.default_notification_channel_id3),
                data,
                null, null,
                authMethod, enforceLock,
                NotificationConstants.CONTENT_INTENT_TYPE_OTP);

    }


    /**
     * True only when silp is "true" in any letter case; a missing value gives false.
     */
    private boolean isSilentPush(Bundle intentData) {
        return Boolean.parseBoolean((String) intentData.get("silp"));
    }

    /**
     * Ignores the push only when the app is in the foreground, auth is in progress, and the app is
     * waiting for the post response of this same session. Every call also records the foreground
     * state in AuthSessionState, whether or not the push is ignored.
     */
    private boolean shouldIgnorePush(String sessionId){
        boolean isAppInForeground = AppStateUtils.isAppInForeground();
        boolean isAppWaitingForPostResponse = false;
        if (AuthSessionState.INSTANCE.isWaitingForPostResponse() && sessionId != null && sessionId.equals(AuthSessionState.getSessionId()) && PingIdApplication.getInstance().isAuthInProgress()){
            isAppWaitingForPostResponse = true;
        }
        AuthSessionState.INSTANCE.setAppInForeground(isAppInForeground);
        return isAppInForeground && isAppWaitingForPostResponse;
    }

    /**
     * The action name travels in an intent with the user action string, and the progress
     * indication is turned off afterwards.
     */
    private void sendUserAction(String actionName) {
        Intent intent = new Intent("com.teltatec.pingid.user.action");
        intent.putExtra("user_action_name", actionName);

        PushBroadcaster.postUserAction(intent);

        PingIdApplication.getInstance().setProgressIndication(false);
    }

    @VisibleForTesting
    protected void sendMobileAck(String sessionId, String dataCenterName, String dataCenterUrl) {
        try {
            getLogger().info("Sending mobile ack");
            MobileAckCallback callback = new MobileAckCallback(this);
            MobileAckRequest ack = new MobileAckRequest("mobile_ack");
            ack.setSessionId(sessionId);
            ack.setCounter(preferences.getCounter());
            String ts = AppStateUtils.formatTimestamp(System.currentTimeMillis());
            ack.setTimestamp(ts);
            int dataCenterIndex = findDataCenterIndex(dataCenterName);
            // The index comes from findDataCenterIndex and is 0 when the name is not found.
            RequestOptions options = new RequestOptions(true, true, dataCenterIndex);
            CommunicationRequest communicationManager = null;
            if (dataCenterName == null) {
                if (dataCenterUrl != null && !dataCenterUrl.isEmpty()) {
                    communicationManager = new CommunicationRequest(dataCenterUrl, null);
                } else {
                    communicationManager = new CommunicationRequest();
                }
            } else {
                for (DataCenter aDC : DataCenter.values()) {
                    if (aDC.getName().equals(dataCenterName)) {
                        if (dataCenterUrl != null && !dataCenterUrl.isEmpty()) {

                            communicationManager = new CommunicationRequest(dataCenterUrl, aDC);
                        } else {
                            communicationManager = new CommunicationRequest(aDC);
                        }
                    }
                }
                if (communicationManager == null) {
                    throw new NullPointerException("Cannot locate data center " + dataCenterName);
                }
            }

            getLogger().debug("sendMobileAcknowledge - communicationManager.sendAsyncRequest()");
            communicationManager.sendAsyncRequest(options, ack, new TypeToken<ResponseWrapper<MobileAckResponse>>(){}, callback);
        } catch (NetworkException e) {
            getLogger().error("Error happened while sending mobile ACK to server : ", e);
        }
    }

    @VisibleForTesting
    protected int findDataCenterIndex(String dataCenterName) {
        List<DataCenter> dataCenterList = DataCenterRegistry.getDataCenters();
        for (int i=0; i<dataCenterList.size(); i++) {
            if (dataCenterList.get(i).getName().equals(dataCenterName)) {
                return DataCenterRegistry.getIndex(dataCenterList.get(i).getId());
            }
        }
        return 0;
    }

    /**
     * Every outcome of the ack request, whether success, failure or exception, is only logged at
     * debug level, so nothing in the push handling reacts to the ack result.
     */
    public static class MobileAckCallback extends CommunicationCallback<MobileAckResponse> {

        MobileAckCallback(Context context) {
            super(context);
        }

        @Override
        protected void handleSuccess(MobileAckResponse result) {
            PingIdGcmListenerService.getLogger().debug("MobileAckCallback - handleSuccess - do nothing");

        }

        @Override
        public void onFailure(int ignored) {
            PingIdGcmListenerService.getLogger().debug("MobileAckCallback - onFailure - do nothing");

        }

        @Override
        public void onException(Throwable t) {
            PingIdGcmListenerService.getLogger().debug("MobileAckCallback - onException - do nothing");
        }
    }

    @VisibleForTesting
    protected void startAuthenticationProcess(String sessionId, Map<String, String> data, String random) {
        getLogger().info("push_received startAuthenticationProcess started");

        if (AuthSessionState.isPinDialogShown()) {
            PushBroadcaster.postAuthStarted(Boolean.TRUE);
        }

        AuthSessionState.setSessionId(sessionId);

        if (notificationNeedToShow) {
            // This check only logs; the banner is shown either way.
            if ("true".equals(enforceLock) && AppStateUtils.isOnHomeScreen() && AppStateUtils.canRefreshScreen()) {
                getLogger().info("lock at home screen and able to refresh screen");
            }
            NotificationManager.getInstance().showPushNotification(
                    getString(R.string.default_notification_channel_id3),
                    data,
                    authMethod, enforceLock,
                    NotificationConstants.CONTENT_INTENT_TYPE_AUTH
            );

        }else {
            startAuthForm(sessionId, toBundle(data), random);
        }
    }

    @VisibleForTesting
    protected void startAuthForm(String sessionId, Bundle extras, String random) {
        getLogger().info("Checking if we should start GetAuthFormWorker");
        PingIdApplication application = PingIdApplication.getInstance();
        if (application.isPinCodeActive() && !isSilentPush(extras)) {
            PinCodeActivity pcAct = application.getPinCodeActivity();
            Intent iAuth = buildAuthIntent(extras);

            if (pcAct != null && pcAct.getUnlockResult() != null) {
                getLogger().info(String.format("push_received [PERFORMANCE] AuthIntent started because Pin no longer required [session_id=%s]", sessionId));
                pcAct.finish();
                application.setPinCodeActivity(null);
                startActivity(iAuth);
            } else {
                getLogger().info(String.format("push_received [PERFORMANCE] AuthIntent saved till Pin validation [session_id=%s]", sessionId));
                application.setPendingAuthIntent(iAuth);
            }
        }else {
            // Java precedence groups this as: not silent, and either the screen can refresh with
            // the app in the foreground or the auth screen is active. A silent push therefore
            // always takes the worker path.
            if (!isSilentPush(extras) && (AppStateUtils.canRefreshScreen() && AppStateUtils.isAppInForeground() || AppStateUtils.isAuthScreenActive())) {

                getLogger().info(String.format("push_received [PERFORMANCE] start activity [session_id=%s]", sessionId));
                Intent iAuth = buildAuthIntent(extras);
                startActivity(iAuth);

            } else {
                getLogger().info(String.format("push_received [PERFORMANCE] GetAuthFormWorker start is silent push or app in background [session_id=%s]", sessionId));
                OneTimeWorkRequest task = GetAuthFormWorker.createRequest(extras.getString("title"),
                        extras.getString("body"),
                        extras.getString("category"),
                        extras.getString("silp"),
                        extras.getString("region"),
                        extras.getString("dc_url"),
                        authMethod, sessionId, random, enforceLock);

                // With ExistingWorkPolicy.KEEP, a job already queued under this unique name stays,
                // and this new request is dropped.
                WorkManager.getInstance(PingIdApplication.getInstance())
                        .enqueueUniqueWork("GET_AUTH_FORM_JOB_ID_1002", ExistingWorkPolicy.KEEP, task);
            }
        }
    }

}
