/*
 * Keeps one logback LoggerContext and one logger named "com.teltatec.pingonemfa" at INFO level.
 * getLogger creates them lazily without adding any appender, while configure resets the context
 * and attaches a size-based rolling file appender in the app's files directory, with
 * getLogFilePath naming the active file. Both methods synchronize on lock and publish through
 * volatile fields, so getLogger called after configure returns the configured logger.
 */
package app.attestation;

import android.content.Context;
import android.os.Build;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.rolling.FixedWindowRollingPolicy;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeBasedTriggeringPolicy;
import ch.qos.logback.core.util.FileSize;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.File;

@Instrumented
public abstract class LoggerProvider {
    /**
     * Guards creation and reconfiguration of loggerContext and logger; getLogger and configure
     * both take it.
     */
    public static final Object lock = new Object();
    public static volatile LoggerContext loggerContext;
    /**
     * Volatile so the unlocked read in getLogger sees a logger that another thread assigned.
     */
    public static volatile Logger logger;

    public static Logger getLogger() {
        // Fast path without locking once a logger exists; the field is read again inside the lock
        // because another thread may have set it between this check and acquiring lock.
        Logger logger2 = logger;
        if (logger2 != null) {
            return logger2;
        }
        synchronized (lock) {
            Logger logger4 = logger;
            if (logger4 == null) {
                LoggerContext loggerContext2 = loggerContext;
                if (loggerContext2 == null) {
                    // A context created here is kept and later reset by configure rather than
                    // replaced.
                    loggerContext2 = new LoggerContext();
                    loggerContext = loggerContext2;
                }
                Logger logger3 = loggerContext2.getLogger("com.teltatec.pingonemfa");
                logger3.setLevel(Level.INFO);
                logger = logger3;
                return logger3;
            }
            return logger4;
        }
    }

    // Rebuilds the logger with a size-based rolling file appender whose pattern carries device and app details.
    public static void configure(Context context) {
        Context applicationContext = context.getApplicationContext();
        synchronized (lock) {
            LoggerContext loggerContext2 = loggerContext;
            if (loggerContext2 == null) {
                loggerContext2 = new LoggerContext();
                loggerContext = loggerContext2;
            } else {
                // Stopping and resetting drops the appenders and settings of an earlier configure,
                // so repeated calls do not stack file appenders; start makes the context usable
                // again.
                loggerContext2.stop();
                loggerContext2.reset();
                loggerContext2.start();
            }
            Logger logger2 = loggerContext2.getLogger("com.teltatec.pingonemfa");
            logger2.setLevel(Level.INFO);
            logger2.detachAndStopAllAppenders();

            String str = "NA";
            // Before a mobile device id exists the header carries the global id; once one exists
            // it carries the mobile device id and installed app id instead.
            if (AppStateStore.instance.getValue(applicationContext).getMobileDeviceId() == null) {
                String deviceFingerprint = DeviceInfo.getDeviceFingerprint(applicationContext);
                AppStateStore store = AppStateStore.instance.getValue(applicationContext);
                // The global id is read from encrypted preferences only while the store field is
                // null, then cached in that field.
                if (store.globalId == null) {
                    Context storeContext = store.context;
                    EncryptedPrefs.getInstance().getClass();
                    store.globalId = EncryptedPrefs.getString(storeContext, "global_id");
                }
                String globalId = store.globalId;
                String appVersionName = DeviceInfo.getAppVersionName(applicationContext);
                try {
                    // The version code replaces "NA" only if the package lookup succeeds, so a
                    // failed lookup prints appVersion as the name followed by (NA).
                    str = String.valueOf(applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionCode);
                } catch (Throwable unused) {
                }
                // Parentheses are escaped with backslashes because logback patterns treat bare
                // parentheses as grouping; the log output shows them as plain parentheses.
                str = "deviceFp=\"" + deviceFingerprint + "\" globalId=\"" + globalId + "\" sdkVersion=\"2.3.0\\(9275\\)\" appVersion=\"" + appVersionName + "\\(" + str + "\\)\" bundleID=\"" + applicationContext.getPackageName() + "\"  apiVersion=\"2.0\", osVersion=\"" + Build.VERSION.RELEASE + "\", model=\"" + Build.MODEL + "\", rawDevice=\"" + Build.MANUFACTURER + "\"";
            } else {
                String deviceFingerprint2 = DeviceInfo.getDeviceFingerprint(applicationContext);
                String mobileDeviceId = AppStateStore.instance.getValue(applicationContext).getMobileDeviceId();
                String installedAppId = AppStateStore.instance.getValue(applicationContext).getInstalledAppId();
                String appVersionName2 = DeviceInfo.getAppVersionName(applicationContext);
                try {
                    str = String.valueOf(applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionCode);
                } catch (Throwable unused2) {
                }
                str = "deviceFp=\"" + deviceFingerprint2 + "\" mobileDeviceId=\"" + mobileDeviceId + "\" appId=\"" + installedAppId + "\" sdkVersion=\"2.3.0\\(9275\\)\" appVersion=\"" + appVersionName2 + "\\(" + str + "\\)\" bundleID=\"" + applicationContext.getPackageName() + "\"  apiVersion=\"2.0\", osVersion=\"" + Build.VERSION.RELEASE + "\", model=\"" + Build.MODEL + "\", rawDevice=\"" + Build.MANUFACTURER + "\"";
            }
            // The header replaces the app_info placeholder, so every line carries the device
            // details between the line number and the thread; %X{provider:-PingOne} prints the MDC
            // value provider or PingOne when it is unset, and times use ISO8601 in the
            // America/Denver zone.
            String string = "[%X{provider:-PingOne}] time=\"%date{ISO8601,America/Denver}\" logLevel=\"%p\" %m  file=\"%F\" method=\"%M\" line=\"%L\" app_info thread=\"%t\"".replace("app_info", str) + " %n";
            PatternLayoutEncoder patternLayoutEncoder = new PatternLayoutEncoder();
            patternLayoutEncoder.setContext(loggerContext2);
            patternLayoutEncoder.setPattern(string);
            // Each component gets the context and is started before the appender that uses it:
            // encoder first, then the rolling policy and the triggering policy.
            patternLayoutEncoder.start();
            RollingFileAppender rollingFileAppender = new RollingFileAppender();
            rollingFileAppender.setName("FILE");
            rollingFileAppender.setContext(loggerContext2);
            rollingFileAppender.setAppend(true);
            rollingFileAppender.setFile(getLogFilePath(applicationContext));
            rollingFileAppender.setEncoder(patternLayoutEncoder);
            FixedWindowRollingPolicy fixedWindowRollingPolicy = new FixedWindowRollingPolicy();
            fixedWindowRollingPolicy.setContext(loggerContext2);
            StringBuilder sb = new StringBuilder();
            sb.append(applicationContext.getFilesDir().getAbsolutePath());
            sb.append(File.separator);
            sb.append("pingone.%i.log");
            // Archives go next to the active file as pingone.N.log; with max index 2, at most two
            // archives are kept beside pingone.log and older content is dropped when the files
            // roll.
            fixedWindowRollingPolicy.setFileNamePattern(sb.toString());
            fixedWindowRollingPolicy.setParent(rollingFileAppender);
            fixedWindowRollingPolicy.setMaxIndex(2);
            fixedWindowRollingPolicy.start();
            SizeBasedTriggeringPolicy sizeBasedTriggeringPolicy = new SizeBasedTriggeringPolicy();
            // The active file rolls once it grows past 1 MB, so the logs span the active file plus
            // at most two archives of about that size each.
            sizeBasedTriggeringPolicy.setMaxFileSize(FileSize.valueOf("1mb"));
            sizeBasedTriggeringPolicy.setContext(loggerContext2);
            sizeBasedTriggeringPolicy.start();
            rollingFileAppender.setRollingPolicy(fixedWindowRollingPolicy);
            rollingFileAppender.setTriggeringPolicy(sizeBasedTriggeringPolicy);
            rollingFileAppender.start();
            logger2.addAppender(rollingFileAppender);
            // This is the same named logger from the same context that getLogger returns, now with
            // the file appender attached.
            logger = logger2;
            logger2.info("flow=[ROOT] message=\"Logback configured\"");
        }
    }

    public static String getLogFilePath(Context context) {
        // A separator is added only when the files path lacks a trailing one, so a path ending in
        // files yields files/pingone.log, the directory the rolling archives also use.
        String absolutePath = context.getFilesDir().getAbsolutePath();
        String str = File.separator;
        if (!absolutePath.endsWith(str)) {
            absolutePath = absolutePath + str;
        }
        return absolutePath + "pingone.log";
    }
}
