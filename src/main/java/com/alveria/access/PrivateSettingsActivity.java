/*
 * Lets the user edit stored settings through five checkboxes and four text fields. onCreate loads
 * PreferenceManager and ErrorSettings and closes at once if the privacy settings are null;
 * otherwise it fills the widgets from them. onSave writes every widget back, treating the default
 * URL text and empty strings as clearing a value, and sets DataFetcher's changed flag when a text
 * field was set or a checkbox differs from its default. onSetDefault resets the widgets but
 * persists only an empty MDM token and a cleared flag. Both handlers read widget fields that exist
 * only after the binding methods have run.
 */
package com.alveria.access;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;

import com.alveria.app.PingIdApplication;
import com.alveria.util.MdmTokenProvider;
import com.alveria.util.PrivacySettingsProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.teltatec.pingid.R;
import com.teltatec.v2.data.DataFetcher;
import com.teltatec.v2.data.SharedCacheData;

import timber.log.Timber;

public class PrivateSettingsActivity extends FragmentActivity {
    private Checkable sslCheckBox;
    private Checkable privateKeyCheckBox;
    private Checkable signatureErrorCheckBox;
    private Checkable otpErrorCheckBox;
    private Checkable androidSerialCheckBox;
    private EditText urlEditText;
    private EditText mdmEditText;
    private EditText appVersionEditText;
    private EditText osVersionEditText;
    private PreferenceManager appSettings;
    private ErrorSettings privacySettings;
    /**
     * Fetched once when the activity object is constructed, before onCreate.
     */
    private final DataFetcher dataStore = SharedCacheData.getApplicationComponent();

    private void bindCheckBoxes() {
        sslCheckBox = findViewById(R.id.private_settings_ssl_enabled);
        privateKeyCheckBox = findViewById(R.id.private_settings_private_key_disabled);
        signatureErrorCheckBox = findViewById(R.id.private_settings_signature_error_enabled);
        otpErrorCheckBox = findViewById(R.id.private_settings_otp_error_enabled);
        androidSerialCheckBox = findViewById(R.id.private_settings_android_serial_disabled);

        sslCheckBox.setChecked(appSettings.isSslEnabled());
        privateKeyCheckBox.setChecked(privacySettings.isPrivateKeyDisabled());
        signatureErrorCheckBox.setChecked(privacySettings.isSignatureErrorEnabled());
        otpErrorCheckBox.setChecked(privacySettings.isOtpErrorEnabled());
        // Inverted: the checkbox is checked when the serial is not available.
        androidSerialCheckBox.setChecked(!new SerialAvailability(appSettings).isSerialAvailable());
    }

    private void bindTextFields() {
        urlEditText = findViewById(R.id.private_settings_url);
        mdmEditText = findViewById(R.id.private_settings_mdm);
        appVersionEditText = findViewById(R.id.private_settings_app_v);
        osVersionEditText = findViewById(R.id.private_settings_os_v);

        final String url = appSettings.getServerUrl();

        // A missing URL shows "idp.example", which onSave reads back as clearing the stored URL
        // rather than saving it.
        urlEditText.setText((String) NullSafe.requireNonNullElse(url, "idp.example"));

        String mdm = appSettings.getPingIdMdmToken();
        // A null stored token leaves the field blank; an empty one falls back to
        // MdmTokenProvider's token, shown only when that is non-empty.
        if (null != mdm) {
            if (mdm.isEmpty())
                mdm = MdmTokenProvider.getAppMdmToken();
            if (!mdm.isEmpty())
                mdmEditText.setText(mdm);
        }
        String appVersion = appSettings.getFakeOffPolicyAppVersion();
        if (null != appVersion && !appVersion.isEmpty())
            appVersionEditText.setText(appVersion);

        String osVersion = appSettings.getFakeOffPolicyOsVersion();
        if (null != osVersion && !osVersion.isEmpty())
            osVersionEditText.setText(osVersion);
    }

    /**
     * True when any checkbox differs from the state onSetDefault sets (SSL checked, all others
     * unchecked), whatever the stored values were.
     */
    private boolean hasUnsavedChanges() {
        return !sslCheckBox.isChecked() ||
                privateKeyCheckBox.isChecked() ||
                signatureErrorCheckBox.isChecked() ||
                otpErrorCheckBox.isChecked() ||
                androidSerialCheckBox.isChecked();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fixed custom keys attached to crash reports, set before the activity is created.
        FirebaseCrashlytics.getInstance().setCustomKey("build_type", "release");
        FirebaseCrashlytics.getInstance().setCustomKey("flavor", "envProd");

        super.onCreate(savedInstanceState);
        WindowCompat.enableEdgeToEdge(getWindow());
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(true);
        windowInsetsController.setAppearanceLightNavigationBars(true);
        setContentView(R.layout.private_settings_activity);
        appSettings = PingIdApplication.getInstance().getPreferenceManager();
        privacySettings = PrivacySettingsProvider.getInstance().getPrivacySettings();
        // Returning here skips both bindings, so all widget fields stay null.
        if (null == privacySettings) {
            Timber.i("Null Privacy Settings, returning.");
            finish();
            return;
        }
        bindCheckBoxes();
        bindTextFields();
    }

    public void onSave(final View view) {
        boolean changeForcedByUser = false;

        Timber.i("User sets url [url=%s]", urlEditText.getText());
        if (null != urlEditText.getText()) {
            // Example: "idp.example" clears the stored URL and does not count as a user change;
            // "other.host" is stored and does.
            if (!"idp.example".equals(urlEditText.getText().toString())) {
                appSettings.setServerUrl(urlEditText.getText().toString());
                changeForcedByUser = true;
            } else
                appSettings.clearServerUrl();

        }
        if (null != mdmEditText.getText()) {
            // Empty text stores null; non-empty text is saved and counts as a user change. The two
            // version fields below follow the same rule.
            if (mdmEditText.getText().toString().isEmpty()) {
                appSettings.setPingIdMdmToken(null);
            } else {
                appSettings.setPingIdMdmToken(mdmEditText.getText().toString());
                changeForcedByUser = true;
            }
        }
        if (null != appVersionEditText.getText()) {
            if (appVersionEditText.getText().toString().isEmpty()) {
                appSettings.setFakeOffPolicyAppVersion(null);
            } else {
                appSettings.setFakeOffPolicyAppVersion(appVersionEditText.getText().toString());
                changeForcedByUser = true;
            }
        }
        if (null != osVersionEditText.getText()) {
            if (osVersionEditText.getText().toString().isEmpty()) {
                appSettings.setFakeOffPolicyOsVersion(null);
            } else {
                appSettings.setFakeOffPolicyOsVersion(osVersionEditText.getText().toString());
                changeForcedByUser = true;
            }
        }
        final boolean sslModeToStore = sslCheckBox.isChecked();
        Timber.i("User sets SSL mode (%b)", sslModeToStore);
        // Checked SSL clears the stored setting instead of writing true; unchecked writes false
        // explicitly.
        if (true == sslModeToStore) {
            appSettings.clearSslSetting();
        } else {
            appSettings.setSslEnabled(sslModeToStore);
        }
        privacySettings.setPrivateKeyDisabled(privateKeyCheckBox.isChecked());
        privacySettings.setSignatureErrorEnabled(signatureErrorCheckBox.isChecked());
        privacySettings.setOtpErrorEnabled(otpErrorCheckBox.isChecked());
        // Inverse of the checkbox, matching how bindCheckBoxes set it.
        new SerialAvailability(appSettings).setSerialAvailable(!androidSerialCheckBox.isChecked());

        // Example: default URL, empty texts and default checkboxes leave the flag untouched;
        // unchecking SSL alone sets it.
        if (changeForcedByUser || hasUnsavedChanges()) {
            Timber.i("Private settings were changed");
            dataStore.setPrivateSettingsChanged(true);
        }
        Toast.makeText(this, "Data was successfully saved!", Toast.LENGTH_SHORT).show();
        // The no-argument Handler posts to the current thread's looper, closing the screen 2000 ms
        // after the toast appears.
        new Handler().postDelayed(this::finish, 2000);
    }

    public void onSetDefault(final View view) {
            // Reset settings to default values
            sslCheckBox.setChecked(true);
            privateKeyCheckBox.setChecked(false);
            signatureErrorCheckBox.setChecked(false);
            otpErrorCheckBox.setChecked(false);
            androidSerialCheckBox.setChecked(false);
            urlEditText.setText("idp.example");
            mdmEditText.setText("");
            appVersionEditText.setText("");
            osVersionEditText.setText("");
            appSettings.setPingIdMdmToken("");
            dataStore.setPrivateSettingsChanged(false);

    }
}
