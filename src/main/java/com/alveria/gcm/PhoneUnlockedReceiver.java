/*
 * Reacts to the device being unlocked (ACTION_USER_PRESENT) by using flags held in SharedCacheData
 * to decide what happens to a pending authentication. It is confirmed in the background, resumed
 * by relaunching a stored login intent, shown through AuthenticationActivity, or dropped.
 * onReceive makes this decision at once, or one second later on API 31+ devices with face
 * biometrics. handleUserAction checks OTP state, key and activation state, and PIN protection
 * before it touches session data. Branches that finish the flow clear or reset the shared session
 * cache, so later unlocks do not repeat the same action.
 */
package com.alveria.gcm;

import javax.inject.Inject;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alveria.access.KeyStoreHelper;
import com.alveria.access.PreferenceManager;
import com.alveria.app.PingIdApplication;
import com.alveria.PingIdNotificationManager;
import com.alveria.util.AppUtils;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.data.SharedCacheData;
import com.teltatec.v2.di.GlobalPrefsEntryPoint;
import com.teltatec.v2.pincode.PinCodeConfigHandler;
import com.teltatec.v2.repositories.authActions.ActionWorker;
import com.teltatec.v2.ui.screens.authenticationScreen.AuthenticationActivity;
import com.teltatec.v2.utils.GlobalPrefsHelper;

import java.util.Date;

import datacenter.DataCenter;
import datacenter.DataCentersManager;

@Instrumented
@dagger.hilt.android.AndroidEntryPoint
public class PhoneUnlockedReceiver extends PhoneUnlockedReceiverBase {

    /**
     * Injected by Hilt and read in handleUserAction, which stops when PIN protection must be shown
     * first.
     */
    @Inject
    PinCodeConfigHandler pinCodeManager;

    /**
     * Every other action is ignored. The checks run in a fixed order. Each early return leaves
     * notifications and the pin-setup flag untouched, because those are reset only at the end of
     * the session-valid branch.
     */
    private void handleUserAction(String action, Context context) {
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            PingIdApplication pingIdApplication = PingIdApplication.getInstance();
            PreferenceManager preferenceManager = pingIdApplication.getPreferenceManager();
            // A pending OTP intent takes precedence over everything below, and nothing is cleared
            // here.
            if (SharedCacheData.getOtpIntent() != null) {
                timber.log.Timber.i("[PERFORMANCE] BraleDex auth - return");
                return;
            }
            if (shouldHandleUnlock(preferenceManager)) {
                if (this.pinCodeManager.isPinProtectionRequired()) {
                    timber.log.Timber.i("[PERFORMANCE] handleUserAction - pin lock activities will be displayed");
                    return;
                }
                String sessionId = SharedCacheData.getSessionId();
                String pendingSessionId = SharedCacheData.getPendingSessionId();
                if (sessionId != null) {
                    timber.log.Timber.i("[PERFORMANCE] handleUserAction - authMethod: %s; isUserConfirmedNotification: %s", pendingSessionId, Boolean.valueOf(SharedCacheData.isAuthTimedOut()));
                    // Confirm path. It is taken when a pending session exists and the keyguard is
                    // secure, or when the auth timed out even with no pending session.
                    if ((pendingSessionId != null && AppUtils.isKeyguardSecure()) || SharedCacheData.isAuthTimedOut()) {
                        timber.log.Timber.i("[PERFORMANCE] handleUserAction - actionWorker with action: %s", "confirm");
                        SharedCacheData.setAuthTimedOut(false);
                        // activeSessionId stays null when the application component has no current
                        // session. The work request then carries null, and a pending logout is
                        // flagged.
                        String activeSessionId = SharedCacheData.getApplicationComponent().getCurrentSession() != null ? sessionId : null;
                        if (activeSessionId == null) {
                            SharedCacheData.setPendingLogout(true);
                        }
                        // The data center digit comes from the current data center's prefix,
                        // falling back to '0' when none is stored.
                        OneTimeWorkRequest actionServiceIntent = ActionWorker.createWorkRequest("confirm", sessionId, pendingSessionId, SharedCacheData.getRedirectUrl(), DataCentersManager.fromDigit(preferenceManager.getCurrentDataCenter() != null ? preferenceManager.getCurrentDataCenter().getPrefix() : '0'), null, activeSessionId);
                        // The unique name with REPLACE means a newer unlock cancels a still-queued
                        // confirm and enqueues this one instead.
                        WorkManager.getInstance(pingIdApplication).enqueueUniqueWork("ACTION_SERVICE_JOB_ID_1003", ExistingWorkPolicy.REPLACE, actionServiceIntent);
                        // Cleared only after enqueuing, since the work request already holds the
                        // session values it needs.
                        SharedCacheData.clearSessionCache();
                        timber.log.Timber.e("Start ActionWorker with action %s", "confirm");
                        return;
                    }
                    if (SharedCacheData.isSessionValid() || pendingSessionId != null) {
                        timber.log.Timber.i("[PERFORMANCE] handleUserAction - isGcmNotificationWait() %s", Boolean.valueOf(SharedCacheData.isSessionValid()));
                        // Expiry applies only without a pending session. For example, last login
                        // at 1,000,000 ms and now 1,041,000 ms gives 41,000 ≥ 40,000, so the cache
                        // is cleared and nothing is launched. With a pending session id the age is
                        // ignored.
                        if (new Date().getTime() - SharedCacheData.getLastLoginTime() >= 40000 && pendingSessionId == null) {
                            timber.log.Timber.i("[PERFORMANCE] handleUserAction - Notification is expired with session id %s", sessionId);
                            SharedCacheData.clearSessionCache();
                            return;
                        }
                        if (SharedCacheData.getLoginIntent() != null) {
                            timber.log.Timber.i("[PERFORMANCE] handleUserAction - Should Use Pending biometrics Intent==true");
                            Intent loginIntent = SharedCacheData.getLoginIntent();
                            // When the app is not resumed, the stored intent is kept rather than
                            // cleared, so it stays available for a later unlock.
                            if (!AppUtils.isAppResumed()) {
                                timber.log.Timber.e("The device is new Android or in background");
                                return;
                            }
                            timber.log.Timber.i("[PERFORMANCE] handleUserAction - Launching biometrics intent");
                            loginIntent.addFlags(268435456);
                            pingIdApplication.startActivity(loginIntent);
                            // Cleared only after startActivity, so the same login intent is not
                            // launched twice.
                            SharedCacheData.setLoginIntent(null);
                        } else {
                            timber.log.Timber.i("[PERFORMANCE] handleUserAction - checking if notification is displayed to differentiate between user unlock with or without notification");
                            if (SharedCacheData.isPinSetupDone()) {
                                // Returns before notifications are cancelled and before the
                                // pin-setup flag is reset.
                                if (getGlobalPrefsHelper().isPingOnePaired() || !AppUtils.isAppResumed()) {
                                    timber.log.Timber.i("[PERFORMANCE] handleUserAction - return");
                                    return;
                                }
                                timber.log.Timber.i("[PERFORMANCE] handleUserAction - notification displayed, starting AuthenticationActivity");
                                Intent intent = new Intent(context, AuthenticationActivity.class);
                                intent.addFlags(268435456);
                                intent.addFlags(65536);
                                intent.addCategory("android.intent.category.LAUNCHER");
                                intent.putExtra("action_name", "get_auth_form");
                                intent.putExtra("session_id", sessionId);
                                intent.putExtra("random", SharedCacheData.getUserName());
                                intent.putExtra("dc_url", SharedCacheData.getDeviceName());
                                DataCenter pairingInfo = SharedCacheData.getPairingInfo();
                                if (pairingInfo != null) {
                                    intent.putExtra("region", pairingInfo.getName());
                                }
                                timber.log.Timber.i("[PERFORMANCE] Authentication will be started [session_id=%s]", sessionId);
                                // A launch failure clears the session cache but still falls
                                // through to the notification cancel below.
                                try {
                                    context.startActivity(intent);
                                } catch (Throwable th) {
                                    timber.log.Timber.e(th, "Sending pending intent FAILED");
                                    SharedCacheData.clearSessionCache();
                                }
                            } else {
                                timber.log.Timber.i("[PERFORMANCE] handleUserAction - No notification - don't do anything");
                            }
                        }
                        // Reached after a launched login intent, an attempted
                        // AuthenticationActivity start, or the no-notification case.
                        PingIdNotificationManager.INSTANCE.cancelAllNotifications();
                        SharedCacheData.setPinSetupDone(false);
                    }
                }
            }
        }
    }

    /**
     * Runs the same logic; only the caller's Handler applies the delay.
     */
    private void handleUserActionDelayed(String action, Context context) {
        timber.log.Timber.i("handleUserAction with delay of 1000 sec");
        handleUserAction(action, context);
    }

    /**
     * Looks up the helper through a Hilt entry point on each call instead of using field
     * injection.
     */
    private GlobalPrefsHelper getGlobalPrefsHelper() {
        return dagger.hilt.android.EntryPointAccessors.fromApplication(PingIdApplication.getInstance(), GlobalPrefsEntryPoint.class).getGlobalPrefsHelper();
    }

    /**
     * True only when the key alias exists and the app is either not deactivated or the prefs
     * component is active. For example, a deactivated app with an inactive component gives false
     * even when the key is present.
     */
    private boolean shouldHandleUnlock(PreferenceManager preferenceManager) {
        boolean active = SharedCacheData.getPrefsComponent().isActive();
        boolean deactivated = preferenceManager.isDeactivated();
        return KeyStoreHelper.containsKeyAlias(KeyStoreHelper.newKeyAlias) && (!deactivated || active);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Runs before handleUserAction, which dereferences pinCodeManager. Under Hilt's
        // @AndroidEntryPoint, receiver fields are injected in the superclass onReceive.
        super.onReceive(context, intent);
        final String action = intent.getAction();
        timber.log.Timber.i("Intent of change state received. action %s", action);
        // Below API 31, or without face hardware, the unlock is handled synchronously.
        if (Build.VERSION.SDK_INT < 31 || !context.getPackageManager().hasSystemFeature("android.hardware.biometrics.face")) {
            handleUserAction(action, context);
            return;
        }
        // On face-unlock devices the unlock is handled a second later
        timber.log.Timber.i("hasSystemFeature(PackageManager.FEATURE_FACE) is true");
        // The delay is 1000 ms. If the calling thread has no Looper, the event is dropped.
        Looper looperMyLooper = Looper.myLooper();
        if (looperMyLooper != null) {
            new Handler(looperMyLooper).postDelayed(() -> handleUserActionDelayed(action, context), 1000L);
        }
    }
}
