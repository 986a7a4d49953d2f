/*
 * Describes one push-notification diagnostic check and its outcome, and can be passed between
 * Android components as a Parcelable. The TestType enum carries the fixed texts of each check: a
 * display name, what it verifies, and guidance for when it does not pass. The TestType constructor
 * copies those three texts into a new instance and leaves the result null until setResult is
 * called. Name, description and results info stay mutable through setters. The Parcel constructor
 * reads the four fields in the order writeToParcel writes them.
 */
package com.teltatec.pingidsdkv2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class NotificationTest implements Parcelable {

    private String name;
    private String description;
    /**
     * Null until set; the TestType constructor does not fill it, and a null result stays null
     * across parceling.
     */
    private NotificationTest.TestResult result;
    private String resultsInfo;

    /**
     * RemoteNotificationTimerTask reports FAIL with this type when the test push does not arrive
     * before its timer fires.
     */
    @Instrumented
    public enum TestResult {
        PASS,
        WARNING,
        FAIL
    }

    /**
     * Checks that can be run to diagnose push notification delivery.
     */
    @Instrumented
    public enum TestType {
        /**
         * Each constant passes its name, description and results info to the constructor in that
         * order; results info is guidance for a check that did not pass.
         */
        TEST_PUSH_ALLOWED_BY_SDK("Push notifications allowed from PingOne server",
                "This check determines whether push notifications are enabled in the SDK. If push notifications are disabled, the SDK notifies the PingOne server to refrain from sending push notifications to the device.",
                "Push notifications are disabled. Check that the SDK method allowPushNotifications(Context context, boolean allowPush) is set to true."),
        TEST_DEVICE_TOKEN_WAS_SET("Device token set in SDK", "Verify push device token was set in SDK",
                "Device token is missing. Please check that the SDK method setDeviceToken(..) is called with the correct device token."),
        TEST_NOTIFICATIONS_PERMISSION_ENABLED("Notification permission settings",
                "Verify that app has notification permission enabled via settings",
                "If notification permission is disabled, the app will not be able to display any notifications."),
        TEST_NETWORK_CONNECTION("Network connectivity test",
                "Check active internet connection", "It seems there is no internet connection, notifications will not be received."),
        /**
         * The results info of this entry spans several lines joined by newline characters and
         * lists common delivery error codes.
         */
        TEST_SEND_REMOTE_NOTIFICATION("Send test push", "Send test push to your device",
                "Possible reasons for push failure: \n1. invalid-registration-token: invalid registration token provided. Make sure it matches the registration token the client app receives from registering with FCM. Do not truncate or add additional characters to it.\n" +
                        "2. registration-token-not-registered: the provided registration token is not registered. A previously valid registration token can be unregistered for a variety of reasons.\n" +
                        "3. InvalidProviderToken: will occur if Team ID or Key ID were not set properly in the admin console for this app.\n" +
                        "4. TopicDisallowed: The bundle ID of the app doesn't match the bundle ID of the app in the admin console.\n" +
                        "For further errors and details, refer to https://firebase.google.com/docs/cloud-messaging/send-message#admin."),
        /**
         * Names processRemoteNotification(..) as the SDK method the app must call with the
         * received message.
         */
        TEST_RECEIVED_NOTIFICATION_INFO("Push info passed to the SDK", "Verifies that the received push payload was passed to the SDK.",
                "Make sure the SDK method processRemoteNotification(..) is called with the push's `remoteMessage` once it arrives to the SampleMessagingService.");

        private final String testName;
        private final String testDescription;
        private final String resultsInfo;

        TestType(String testName, String testDescription, String resultsInfo) {
            this.testName = testName;
            this.testDescription = testDescription;
            this.resultsInfo = resultsInfo;
        }

        public String getResultsInfo() {
            return this.resultsInfo;
        }

        public String getTestDescription() {
            return this.testDescription;
        }

        public String getTestName() {
            return this.testName;
        }
    }

    /**
     * Leaves every field null, for callers that fill them through the setters.
     */
    public NotificationTest() {
    }

    /**
     * Copies only the three texts of the type; the type itself is not stored, so it cannot be
     * recovered from an instance or a parcel.
     */
    public NotificationTest(@NonNull TestType testType) {
        this.name = testType.getTestName();
        this.description = testType.getTestDescription();
        this.resultsInfo = testType.getResultsInfo();
    }

    /**
     * Must read name, description, result and results info in the same order writeToParcel writes
     * them.
     */
    protected NotificationTest(@NonNull Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        // readValue returns the enum written by writeValue, or null when no result was set; the
        // class loader lets the Parcel resolve the enum class.
        this.result = (NotificationTest.TestResult) in.readValue(NotificationTest.TestResult.class.getClassLoader());
        this.resultsInfo = in.readString();
    }

    /**
     * Anonymous creator Android uses to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<NotificationTest> CREATOR = new Creator<NotificationTest>() {
        @Override
        public NotificationTest createFromParcel(Parcel in) {
            return new NotificationTest(in);
        }

        @Override
        public NotificationTest[] newArray(int size) {
            return new NotificationTest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        // Written with writeValue rather than writeString because the result is an enum that may
        // be null.
        dest.writeValue(this.result);
        dest.writeString(this.resultsInfo);
    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    public NotificationTest.TestResult getResult() {
        return this.result;
    }

    public String getResultsInfo() {
        return this.resultsInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResult(NotificationTest.TestResult result) {
        this.result = result;
    }

    public void setResultsInfo(String resultsInfo) {
        this.resultsInfo = resultsInfo;
    }
}
