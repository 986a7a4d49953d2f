/*
 * Drives repeated FCM registration through AlarmManager. An external call to scheduleRegistration
 * resets the stored interval state to "1S" and registers immediately. A self-triggered call reads
 * the state from PreferenceManager, advances it to the next step and sets one alarm for that
 * delay; "12H" ends the chain. Each alarm delivers a broadcast to RegistrationAlarmReceiver, which
 * resolves FcmRegisterHelper through a Hilt entry point and registers again. All alarms share one
 * request code and action, so a newly set alarm replaces the previous one.
 */
package com.alveria.gcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alveria.access.PreferenceManager;
import com.alveria.app.PingIdApplication;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
class PingIdRegistrationIntentServiceHelper {
    /**
     * Request code for every registration alarm. Together with the action string, it identifies
     * the one PendingIntent that both scheduling and cancelling address.
     */
    private static final int ALARM_REQUEST_CODE = 123654;
    private static final String INTERVAL_12H = "12H";
    private static final String INTERVAL_1H = "1H";
    private static final String INTERVAL_1S = "1S";
    private static final String INTERVAL_30S = "30S";
    private static final String INTERVAL_5M = "5M";
    private static final String INTERVAL_5S = "5S";
    private static final long ONE_HOUR_MS = 3600000;
    private static final long ONE_MINUTE_MS = 60000;
    private static final long ONE_SECOND_MS = 1000;

    @Instrumented
    @dagger.hilt.EntryPoint
    @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
    interface RegistrationComponent {
        FcmRegisterHelper provideFactory();
    }

    @Instrumented
    public static class RegistrationAlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Is -1 when the extra is absent, or when scheduleRegistration was given -1. In that
            // case register() is used instead of registerForFcm for a specific data center.
            int intExtra = intent.getIntExtra("dataCenterNumber", -1);
            timber.log.Timber.i("RegistrationAlarmReceiver - onReceive DC: %s", Integer.valueOf(intExtra));
            FcmRegisterHelper registrationFactory = PingIdRegistrationIntentServiceHelper.getRegistrationFactory(context);
            if (intExtra != -1) {
                registrationFactory.registerForFcm(context, false, true, false, intExtra);
            } else {
                registrationFactory.register(context, false, true, false);
            }
        }
    }

    static FcmRegisterHelper getRegistrationFactory(Context context) {
        return resolveFactory(context);
    }

    /**
     * Intent matching ignores extras, so this cancels the pending alarm whatever dataCenterNumber
     * it carries. A null AlarmManager skips cancellation without any error.
     */
    static void cancelAlarm(Context context) {
        // Uses ALARM_REQUEST_CODE, the same one scheduleRegistration uses for its alarm.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, new Intent(context, RegistrationAlarmReceiver.class).setAction("com.teltatec.registerAlarm.alarm"), 1140850688);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        if (alarmManager != null) {
            timber.log.Timber.i("[flow=RE-REGISTER_FOR_FCM] canceled alarms");
            alarmManager.cancel(broadcast);
        }
    }

    private static FcmRegisterHelper resolveFactory(Context context) {
        return dagger.hilt.android.EntryPointAccessors.fromApplication(context.getApplicationContext(), RegistrationComponent.class).provideFactory();
    }

    // Each self-triggered run moves to the next, longer retry interval
    static void scheduleRegistration(Context context, boolean selfTriggered, int dataCenterNumber) {
        PreferenceManager preferenceManager = PingIdApplication.getInstance().getPreferenceManager();
        // External trigger: cancels any pending alarm and restarts the sequence at "1S" before
        // registering immediately, so the next self-triggered call schedules the 5 s step.
        if (!selfTriggered) {
            timber.log.Timber.i("[flow=RE-REGISTER_FOR_FCM] external trigger - restart timer");
            cancelAlarm(context);
            preferenceManager.setAlarmTimeState(INTERVAL_1S);
            resolveFactory(context).registerForFcm(context, false, true, false, dataCenterNumber);
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent(context, RegistrationAlarmReceiver.class);
        intent.setAction("com.teltatec.registerAlarm.alarm");
        intent.putExtra("dataCenterNumber", dataCenterNumber);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, ALARM_REQUEST_CODE, intent, 1140850688);
        String alarmTimeState = preferenceManager.getAlarmTimeState();
        // Throws NullPointerException for a null stored state before the switch is reached.
        alarmTimeState.getClass();
        // The case labels are the literal values of the INTERVAL constants and must stay equal to
        // them. The empty state written by the "12H" case, or any unknown value, matches no case,
        // so later self-triggered calls schedule nothing until an external trigger resets the
        // state to "1S". After such a reset, successive self-triggered calls schedule 5 s, 30 s, 5
        // min, 1 h and 12 h, then stop.
        switch (alarmTimeState) {
            case "12H":
                timber.log.Timber.i("[flow=RE-REGISTER_FOR_FCM] stop scheduling");
                preferenceManager.setAlarmTimeState("");
                cancelAlarm(context);
                break;
            case "1H":
                timber.log.Timber.i("[flow=RE-REGISTER_FOR_FCM] schedule after 12h");
                preferenceManager.setAlarmTimeState(INTERVAL_12H);
                // 43,200,000 ms is 12 × 3,600,000 ms.
                alarmManager.set(1, System.currentTimeMillis() + 43200000, broadcast);
                break;
            case "30S":
                timber.log.Timber.i("[flow=RE-REGISTER_FOR_FCM] schedule after 5m");
                preferenceManager.setAlarmTimeState(INTERVAL_5M);
                // 300,000 ms is 5 × 60,000 ms.
                alarmManager.set(1, System.currentTimeMillis() + 300000, broadcast);
                break;
            case "5M":
                timber.log.Timber.i("[flow=RE-REGISTER_FOR_FCM] schedule after 1h");
                preferenceManager.setAlarmTimeState(INTERVAL_1H);
                alarmManager.set(1, System.currentTimeMillis() + ONE_HOUR_MS, broadcast);
                break;
            case "5S":
                timber.log.Timber.i("[flow=RE-REGISTER_FOR_FCM] schedule after 30s");
                preferenceManager.setAlarmTimeState(INTERVAL_30S);
                alarmManager.set(1, System.currentTimeMillis() + 30000, broadcast);
                break;
            case "1S":
                timber.log.Timber.i("[flow=RE-REGISTER_FOR_FCM] schedule after 5s");
                preferenceManager.setAlarmTimeState(INTERVAL_5S);
                alarmManager.set(1, System.currentTimeMillis() + 5000, broadcast);
                break;
        }
    }
}
