/*
 * Boots the app process: once the Hilt base class has injected the fields, onCreate starts New
 * Relic, Firebase, the PingOne and ML Kit SDKs and Crashlytics, resets session and data-center
 * state, installs the crash handler, loads SQLCipher, adjusts the stored rooted flag, schedules
 * the root detection worker and binds the phone-unlocked service. Much of this state is shared
 * through SharedCacheData's static flags. The process lifecycle observer reads those flags on each
 * foreground start to decide whether to open the PIN code activity, and resets some of them on
 * each background stop. getInstance exposes the running instance once onCreate has set it.
 */
package com.alveria.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.alveria.CrashHandler;
import com.alveria.access.PreferenceManager;
import com.alveria.access.RootDetectionWorker;
import com.alveria.gcm.PhoneUnlockedReceiverService;
import com.alveria.logger.LogEncryption;
import com.alveria.logger.LogReporter;
import com.alveria.logger.Logger;
import com.alveria.util.AppImageLoader;
import com.alveria.util.AppUtils;
import com.alveria.util.IoUtils;
import com.alveria.util.SessionState;
import com.google.firebase.FirebaseApp;
import app.mlkit.MlKitSdkInitializer;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingidsdkv2.PingOne;
import com.teltatec.pingidsdkv2.PingOneGeo;
import com.teltatec.v2.authenticationtab.pingone.PingOneEncryptedPrefs;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.data.SharedCacheData;
import com.teltatec.v2.pincode.PinCodeConfigHandler;

import dagger.Lazy;
import dagger.hilt.android.HiltAndroidApp;

import datacenter.DataCenter;

import javax.inject.Inject;

import java.security.Security;

import kotlinx.coroutines.CoroutineScope;

import org.spongycastle.jce.provider.BouncyCastleProvider;

import timber.log.Timber;

@HiltAndroidApp
@Instrumented
public class PingIdApplication extends HiltBaseApplication implements Configuration.Provider {

    static {
        // Register the SpongyCastle security provider
        Security.addProvider(new BouncyCastleProvider());
    }

    // Records whether Google Play services are available on the device.
    private void checkGooglePlayServices() {
        com.google.android.gms.common.GoogleApiAvailability reference = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int resultCode = reference.isGooglePlayServicesAvailable(this);
        // 0 means the services are available
        if (resultCode == 0) {
            Timber.i("Google Play Services works on the device [resultCode=%d]", resultCode);
            // The same flag decides whether initFirebase logs a warning, and onCreate calls
            // initFirebase earlier than this method.
            SharedCacheData.setAppVisible(true);
        } else {
            Timber.e("Google Play Services not available [resultCode=%s]", resultCode);
            SharedCacheData.setAppVisible(false);
        }
    }

    private void configurePingOneSdk() {
        // Lazy.get builds PingOneEncryptedPrefs on first use; this call sits outside the try
        // below, so an exception from it is not caught here and leaves onCreate.
        pingOneProvider.get().updateBiometricsAndRootedStatus();
        // The catch covers only exceptions thrown while configure is being called; errors
        // delivered later to the callback are just logged.
        try {
            // Start Ping One SDK.
            PingOne.configure(this, PingOneGeo.NORTH_AMERICA, (error) -> {
                if (error != null) {
                    Timber.e("PingOne SDK Error: %s", error.getMessage());
                }
                else {
                    Timber.i("PingOne SDK configured successfully");
                }
            });
        } catch (Exception e) {
            Timber.e(e, "PingOne SDK configuration failed due to TEE/Keystore exception");
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void disableKeepAlive() {
        // updates system properties to make the JVM to create a new connection on every HTTP request.
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * Stays null until onCreate assigns it, so getInstance returns null before the application has
     * started.
     */
    private static PingIdApplication instance = null;

    public static PingIdApplication getInstance() {
        return instance;
    }

    private void startNewRelic() {
        NewRelic.withApplicationToken("")
                .withLoggingEnabled(true)
                .start(this);
    }

    //
    // Loads the SQLCipher native library and reports a load failure to Crashlytics
    //
    private void loadSqlCipher()
    {
        try {
            // A load failure such as UnsatisfiedLinkError is an Error rather than an Exception, so
            // the catch takes Throwable, and startup then continues without the library.
            System.loadLibrary("sqlcipher");
        } catch (Throwable t) {
            Timber.e(t, "SQLCipher native library failed to load");

            String[] abis = Build.SUPPORTED_ABIS;
            // Falls back to "unknown" when the ABI list is null or empty, so the Crashlytics key
            // always gets a value.
            String primaryAbi = abis != null && abis.length > 0 ? abis[0] : "unknown";

            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            CustomKeysAndValues customKeys = new CustomKeysAndValues.Builder()
                    .putString("SQLCipher_Load_PrimaryABI", primaryAbi)
                    .build();
            crashlytics.recordException(t, customKeys);
        }
    }

    private void logDeviceMetrics() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixels divided by density give dp; for example, 1080 px at density 2.625 is about 411.4
        // dp.
        float widthDp = dm.widthPixels / dm.density;
        float heightDp = dm.heightPixels / dm.density;
        Timber.i("Device metrics: width=%sdp, height=%sdp, density=%s", widthDp, heightDp, dm.density);
    }

    private void initFirebase() {
        if (!SharedCacheData.isAppVisible()) {
            Timber.w("Google Play Services not available — initializing Firebase without GMS");
        }
        FirebaseApp.initializeApp(this);
        Timber.i("Firebase initialized for flavor: %s", "envProd");
    }

    private void configureCrashlytics() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Collection is switched on explicitly, and the two custom keys tag every report with the
        // build environment.
        crashlytics.setCrashlyticsCollectionEnabled(true);
        crashlytics.setCustomKey("environment", "envProd");
        crashlytics.setCustomKey("isDebug", false);
    }

    /**
     * Lazy defers building PingOneEncryptedPrefs until configurePingOneSdk first calls get.
     */
    @Inject
    Lazy<PingOneEncryptedPrefs> pingOneProvider;

    @Inject
    public Logger fileLogger;

    @Inject
    public CoroutineScope applicationScope;

    /**
     * getWorkManagerConfiguration passes this to the builder, so it must be injected, which the
     * base class does in onCreate, before WorkManager asks for a configuration.
     */
    @Inject
    HiltWorkerFactory workerFactory;

    @Inject
    LogReporter logReporter;

    @Inject
    CrashHandler crashHandler;

    @Inject
    PreferenceManager preferenceManager;

    @Inject
    PinCodeConfigHandler pinCodeManager;

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .build();
    }

    public LogReporter getLogReporter() { return logReporter; }
    public PreferenceManager getPreferenceManager() { return preferenceManager; }
    public DataFetcher getAppSettings() { return SharedCacheData.getApplicationComponent(); }


    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Timber.e("PingIdApplication onConfigurationChanged");
    }

    @Override
    public void onCreate() {
        // This call must come first, because the base class injects every @Inject field there and
        // each later step uses them.
        super.onCreate();
        startNewRelic();
        instance = this;

        fileLogger.plantTrees();

        // lifecycleObserver is set by a field initializer, so it is already non-null here even
        // though it is declared below; ProcessLifecycleOwner calls it when the whole app moves to
        // the foreground or background.
        ProcessLifecycleOwner
                .get()
                .getLifecycle()
                .addObserver(lifecycleObserver);
        initFirebase();
        configurePingOneSdk();
        MlKitSdkInitializer.initialize(this);
        configureCrashlytics();

        SessionState.getInstance().reset();

        disableKeepAlive();

        String rootDirectory = this.getFilesDir().getAbsolutePath();
        IoUtils.createFolder(rootDirectory);

        // Old log files are deleted only when the shared backgrounded flag is already set at
        // process start.
        if (SharedCacheData.isBackgrounded()) {
            Timber.e("We should delete old log files");
            LogEncryption.deleteOldLogFile();
        }

        DataFetcher dataFetcher = SharedCacheData.getApplicationComponent();

        // Installed after injection so crashHandler is non-null; from here on, uncaught exceptions
        // on threads without their own handler go to it.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        loadSqlCipher();

        Timber.i("PingIdApplication started");
        // The rooted flag is read before the root detection worker is scheduled below, so it
        // reflects the last stored result.
        boolean rooted = preferenceManager.isRooted();
        Timber.i("At applications start-up rooted value is %s", rooted);
        dataFetcher.resetDataCenter();

        // Clears a stored rooted result at most once: with rooted true and Rcpf unset, Rcpf is set
        // and rooted is reset to false; on a later start with rooted true again, Rcpf is already
        // set and the flag is left as it is.
        if (rooted && !preferenceManager.isRcpf()) {
            preferenceManager.setRcpf();
            preferenceManager.setRooted(false);
        }

        checkGooglePlayServices();

        // Explicit initialization happens only on Android 14 and above, and only when WorkManager
        // is not yet up; otherwise this step is skipped and getInstance below must find
        // WorkManager initialized or able to initialize itself.
        if (WorkManager.isInitialized() == false && AppUtils.isAtLeastAndroid14()) {
            WorkManager.initialize(this, getWorkManagerConfiguration());
        }
        // Schedule the root detection as unique work, keeping an already queued request.
        OneTimeWorkRequest rootDetectionJob = RootDetectionWorker.createWorkRequest();
        // Uniqueness rests on this name string, so changing it would let a request queued under
        // the old name run alongside the new one.
        WorkManager.getInstance(this).enqueueUniqueWork("ROOT_DETECTION_JOB_ID_1001", ExistingWorkPolicy.KEEP, rootDetectionJob);

        if (preferenceManager.isActivated()) {

            final String key = "fpn"; // "fingerprint null"

            // A missing fingerprint is only logged and reported under the key fpn; startup
            // continues and the data-center default below still applies.
            if (preferenceManager.getDeviceFingerPrint() == null) {
                Timber.e("ERROR : null fp in active application - will try again later");
                logReporter.logAndReport("ERROR : null fp in active application - will try again later", null, key);
            }

            // Default to the US data center when none is set
            if(preferenceManager.getCurrentDataCenter() == null){
                preferenceManager.setCurrentDataCenter(DataCenter.US);
            }

        }

        registerPhoneUnlockedReceiver();

        // Copies the location-collection setting for slots 0, 1 and 2 into SharedCacheData; the
        // count of three is fixed here.
        for (int i = 0; i < 3; i++) {
            SharedCacheData.setPinSlot(i, preferenceManager.isLocationCollectionEnabled(i));
        }

        logDeviceMetrics();

        AppImageLoader.INSTANCE.initialize(this);
    }

    @Override
    public void onLowMemory() {
        Timber.i("PingIdApplication LowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Timber.i("PingIdApplication onTrimMemory(), level=%s", level);
        super.onTrimMemory(level);
    }

    /**
     * Tracks the binding in SharedCacheData so that registerPhoneUnlockedReceiver skips binding
     * while a connection is active.
     */
    protected ServiceConnection phoneUnlockedConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            SharedCacheData.setSessionActive(true);
            Timber.e("onServiceConnected, ComponentName=%s", className);
        }

        public void onServiceDisconnected(ComponentName className) {
            // Clearing the flag lets a later registerPhoneUnlockedReceiver call bind again.
            SharedCacheData.setSessionActive(false);
            Timber.e("onServiceDisconnected, ComponentName=%s", className);
        }
    };

    public void registerPhoneUnlockedReceiver() {
        // Throwable is caught so that a failed bind never aborts application startup.
        try {
            Timber.e("registerPhoneUnblockedReceiver started");
            if (!SharedCacheData.isSessionActive()) {
                Intent phoneUnlockedIntent = new Intent(this, PhoneUnlockedReceiverService.class);
                bindService(phoneUnlockedIntent, phoneUnlockedConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Throwable ex) {
            Timber.e(ex, "Unable to start PhoneUnlockedReceiverService, will retry when an activity is loaded");
        }
    }

    private final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {

        // The PIN screen is due only when all four conditions hold: a lock is required, terms are
        // not accepted, no splash activity is held and consent is not given; for example, a held
        // splash activity alone suppresses it.
        private boolean shouldShowPinCode() {
            return pinCodeManager.isLockRequired()
                && !SharedCacheData.isTermsAccepted()
                && SharedCacheData.getSplashActivity() == null
                && !SharedCacheData.isConsentGiven();
        }

        private void openPinCodeActivity() {
            // Starting an activity from the application context, outside any activity, requires
            // FLAG_ACTIVITY_NEW_TASK.
            Intent launchIntent = new Intent(PingIdApplication.this, com.teltatec.v2.pincode.PinCodeActivity.class)
                    .setAction("action.open.pin.code.activity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            Timber.i("[PIN_CODE] DefaultLifecycleObserver: onStart");
            DefaultLifecycleObserver.super.onStart(owner);

            // Traced: with no PingOne or OTP intent but a resume or launch intent pending, the
            // screen is skipped; with none of these four intents, it opens; with a PingOne or OTP
            // intent pending, it is deferred by setting the pin-locked flag.
            if (shouldShowPinCode()) {

                // Skip or defer the PIN code activity while an auth intent is pending.
                if (SharedCacheData.getPingOneAuthIntent() == null
                    && SharedCacheData.getOtpIntent() == null) {
                    if (SharedCacheData.getResumeIntent() != null
                        || SharedCacheData.getLaunchIntent() != null) {
                        Timber.i("[PIN_CODE] DefaultLifecycleObserver: pending push auth intent exists, "
                            + "skipping startPinCodeActivity - notification content intent will handle it");
                    } else {
                        Timber.i("[PIN_CODE] DefaultLifecycleObserver: startPinCodeActivity");
                        openPinCodeActivity();
                    }
                } else {
                    Timber.i("[PIN_CODE] DefaultLifecycleObserver: pending PingOne / BraleDex auth intent exists, deferring pin code activity");
                    SharedCacheData.setPinLocked(true);
                }
            }
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            // Finishing and clearing the held splash activity on background lets shouldShowPinCode
            // pass its splash check on the next foreground start.
            Activity splashActivity = SharedCacheData.getSplashActivity();
            if (splashActivity != null) {
                splashActivity.finish();
                SharedCacheData.setSplashActivity(null);
            }

            Timber.i("[PIN_CODE] DefaultLifecycleObserver: onStop");
            DefaultLifecycleObserver.super.onStop(owner);

            // Each background stop clears the lockout flag and, further down, the push and
            // notification flags.
            SharedCacheData.setLockedOut(false);

            // The just-verified mark is reset only when a lock is required; otherwise it keeps its
            // value across the background stop.
            if (pinCodeManager.isLockRequired()) {
                SecurityEventBus.setPinCodeJustVerified(false);
            }

            SharedCacheData.setPushEnabled(false);
            SharedCacheData.setNotifEnabled(false);
        }
    };
}
