/*
 * Binds the settings screen layout to typed view references. inflate builds the view tree from
 * R.layout.private_settings_activity and hands its root to bind, which looks up fifteen child
 * views by id before it calls the private constructor. A binding therefore exists only when every
 * lookup succeeded, so callers can read the public fields without null checks. getRoot returns the
 * root bind was given, which must be a SecureRelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alveria.widget.SecureRelativeLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@Instrumented
public final class PrivateSettingsBinding implements ViewBinding {
  /**
   * The layout root given to bind, cast to SecureRelativeLayout; it stays private and is exposed
   * through getRoot.
   */
  @NonNull
  private final SecureRelativeLayout rootView;

  /**
   * Each public field is final and set once by the constructor to a view that bind found under the
   * root, so it is non-null for the life of the binding.
   */
  @NonNull
  public final CheckBox privateSettingsAndroidSerialDisabled;

  @NonNull
  public final EditText privateSettingsAppV;

  @NonNull
  public final TextView privateSettingsErrorText;

  @NonNull
  public final ImageView privateSettingsLogo;

  @NonNull
  public final EditText privateSettingsMdm;

  @NonNull
  public final TextView privateSettingsNotificationMessage;

  @NonNull
  public final EditText privateSettingsOsV;

  @NonNull
  public final CheckBox privateSettingsOtpErrorEnabled;

  @NonNull
  public final CheckBox privateSettingsPrivateKeyDisabled;

  @NonNull
  public final Button privateSettingsSave;

  @NonNull
  public final CheckBox privateSettingsSignatureErrorEnabled;

  @NonNull
  public final CheckBox privateSettingsSslEnabled;

  @NonNull
  public final TextView privateSettingsSubtitle;

  @NonNull
  public final TextView privateSettingsTitle;

  @NonNull
  public final EditText privateSettingsUrl;

  /**
   * Private, so bind is the only path to an instance and every argument has already been checked
   * for null; arguments are stored in the fields of the same position.
   */
  private PrivateSettingsBinding(@NonNull SecureRelativeLayout rootView,
      @NonNull CheckBox privateSettingsAndroidSerialDisabled, @NonNull EditText privateSettingsAppV,
      @NonNull TextView privateSettingsErrorText, @NonNull ImageView privateSettingsLogoTeltaTec,
      @NonNull EditText privateSettingsMdm, @NonNull TextView privateSettingsNotificationMessage,
      @NonNull EditText privateSettingsOsV, @NonNull CheckBox privateSettingsOtpErrorEnabled,
      @NonNull CheckBox privateSettingsPrivateKeyDisabled, @NonNull Button privateSettingsSave,
      @NonNull CheckBox privateSettingsSignatureErrorEnabled,
      @NonNull CheckBox privateSettingsSslEnabled, @NonNull TextView privateSettingsSubtitle,
      @NonNull TextView privateSettingsTitle, @NonNull EditText privateSettingsUrl) {
    this.rootView = rootView;
    this.privateSettingsAndroidSerialDisabled = privateSettingsAndroidSerialDisabled;
    this.privateSettingsAppV = privateSettingsAppV;
    this.privateSettingsErrorText = privateSettingsErrorText;
    this.privateSettingsLogo = privateSettingsLogoTeltaTec;
    this.privateSettingsMdm = privateSettingsMdm;
    this.privateSettingsNotificationMessage = privateSettingsNotificationMessage;
    this.privateSettingsOsV = privateSettingsOsV;
    this.privateSettingsOtpErrorEnabled = privateSettingsOtpErrorEnabled;
    this.privateSettingsPrivateKeyDisabled = privateSettingsPrivateKeyDisabled;
    this.privateSettingsSave = privateSettingsSave;
    this.privateSettingsSignatureErrorEnabled = privateSettingsSignatureErrorEnabled;
    this.privateSettingsSslEnabled = privateSettingsSslEnabled;
    this.privateSettingsSubtitle = privateSettingsSubtitle;
    this.privateSettingsTitle = privateSettingsTitle;
    this.privateSettingsUrl = privateSettingsUrl;
  }

  @Override
  @NonNull
  public SecureRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build the root's layout parameters from, and
   * the caller must add getRoot to a container itself.
   */
  @NonNull
  public static PrivateSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static PrivateSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root, while false stops it
    // from attaching; attaching by hand keeps root as the inflated view rather than parent.
    View root = inflater.inflate(R.layout.private_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Looks the views up in a fixed order and stops at the first absent one; the constructor is
   * reached only after all fifteen lookups return non-null.
   */
  @NonNull
  public static PrivateSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with that view's id in id.
    int id;
    // break missingId jumps to the error path below the block; the block itself can only end in
    // the return, so the error path is reached only by a break.
    missingId: {
      // id is set before each lookup so a break leaves it holding the id that just failed; if
      // private_settings_mdm is absent, the four earlier lookups pass and id holds
      // R.id.private_settings_mdm.
      id = R.id.private_settings_android_serial_disabled;
      // findChildViewById returns null when no view with this id is found under rootView; a found
      // view of another class fails its cast to the local's type.
      CheckBox privateSettingsAndroidSerialDisabled = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsAndroidSerialDisabled == null) {
        break missingId;
      }

      id = R.id.private_settings_app_v;
      EditText privateSettingsAppV = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsAppV == null) {
        break missingId;
      }

      id = R.id.private_settings_error_text;
      TextView privateSettingsErrorText = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsErrorText == null) {
        break missingId;
      }

      id = R.id.private_settings_logo_ping_identity;
      ImageView privateSettingsLogo = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsLogo == null) {
        break missingId;
      }

      id = R.id.private_settings_mdm;
      EditText privateSettingsMdm = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsMdm == null) {
        break missingId;
      }

      id = R.id.private_settings_notification_message;
      TextView privateSettingsNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsNotificationMessage == null) {
        break missingId;
      }

      id = R.id.private_settings_os_v;
      EditText privateSettingsOsV = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsOsV == null) {
        break missingId;
      }

      id = R.id.private_settings_otp_error_enabled;
      CheckBox privateSettingsOtpErrorEnabled = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsOtpErrorEnabled == null) {
        break missingId;
      }

      id = R.id.private_settings_private_key_disabled;
      CheckBox privateSettingsPrivateKeyDisabled = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsPrivateKeyDisabled == null) {
        break missingId;
      }

      id = R.id.private_settings_save;
      Button privateSettingsSave = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsSave == null) {
        break missingId;
      }

      id = R.id.private_settings_signature_error_enabled;
      CheckBox privateSettingsSignatureErrorEnabled = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsSignatureErrorEnabled == null) {
        break missingId;
      }

      id = R.id.private_settings_ssl_enabled;
      CheckBox privateSettingsSslEnabled = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsSslEnabled == null) {
        break missingId;
      }

      id = R.id.private_settings_subtitle;
      TextView privateSettingsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsSubtitle == null) {
        break missingId;
      }

      id = R.id.private_settings_title;
      TextView privateSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsTitle == null) {
        break missingId;
      }

      id = R.id.private_settings_url;
      EditText privateSettingsUrl = ViewBindings.findChildViewById(rootView, id);
      if (privateSettingsUrl == null) {
        break missingId;
      }

      // rootView is cast only here, after every child is found; a root that is not a
      // SecureRelativeLayout throws ClassCastException rather than the missing-view error.
      return new PrivateSettingsBinding((SecureRelativeLayout) rootView,
          privateSettingsAndroidSerialDisabled, privateSettingsAppV, privateSettingsErrorText,
          privateSettingsLogo, privateSettingsMdm, privateSettingsNotificationMessage,
          privateSettingsOsV, privateSettingsOtpErrorEnabled, privateSettingsPrivateKeyDisabled,
          privateSettingsSave, privateSettingsSignatureErrorEnabled, privateSettingsSslEnabled,
          privateSettingsSubtitle, privateSettingsTitle, privateSettingsUrl);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view, e.g. ending in id/private_settings_url when only that last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a binding with an absent view, which its @NonNull
    // return depends on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
