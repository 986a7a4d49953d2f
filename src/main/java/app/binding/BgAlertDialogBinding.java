/*
 * Binds the bg_alet_dialog layout to typed fields. The inflate methods create the view tree and
 * pass its root to bind, or a caller can pass an already inflated root straight to bind. bind
 * looks up five required children by id and builds the binding, so both paths share the same
 * checks and the same failure. Once built, every field is final and non-null, so callers reach the
 * dialog's title, message, icon and two button texts without any further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@Instrumented
public final class BgAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView bgAlertMessage;

  @NonNull
  public final TextView bgAlertTitle;

  @NonNull
  public final TextView bgBtnNegative;

  @NonNull
  public final TextView bgBtnPositive;

  @NonNull
  public final ImageView bgPlaceIcon;

  /**
   * Private, so instances come only from bind, and only after all five lookups have succeeded.
   */
  private BgAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bgAlertMessage, @NonNull TextView bgAlertTitle,
      @NonNull TextView bgBtnNegative, @NonNull TextView bgBtnPositive,
      @NonNull ImageView bgPlaceIcon) {
    this.root = rootView;
    this.bgAlertMessage = bgAlertMessage;
    this.bgAlertTitle = bgAlertTitle;
    this.bgBtnNegative = bgBtnNegative;
    this.bgBtnPositive = bgBtnPositive;
    this.bgPlaceIcon = bgPlaceIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BgAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that the inflater builds layout params
    // suited to that parent while still returning the layout's own root. Attaching is done by hand
    // below, and when attachToParent is true the parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.bg_alet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BgAlertDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching rootView's descendants, so when a view is absent
    // the break leaves id naming that view and the later ones are never searched.
    missingId: {
      id = R.id.bg_alert_message;
      TextView bgAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (bgAlertMessage == null) {
        break missingId;
      }

      id = R.id.bg_alert_title;
      TextView bgAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (bgAlertTitle == null) {
        break missingId;
      }

      id = R.id.bg_btn_negative;
      TextView bgBtnNegative = ViewBindings.findChildViewById(rootView, id);
      if (bgBtnNegative == null) {
        break missingId;
      }

      id = R.id.bg_btn_positive;
      TextView bgBtnPositive = ViewBindings.findChildViewById(rootView, id);
      if (bgBtnPositive == null) {
        break missingId;
      }

      id = R.id.bg_place_icon;
      ImageView bgPlaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (bgPlaceIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new BgAlertDialogBinding((ConstraintLayout) rootView, bgAlertMessage, bgAlertTitle,
          bgBtnNegative, bgBtnPositive, bgPlaceIcon);
    }
    // getResourceName returns the full name, such as package:id/bg_alert_title, so the exception
    // message names the missing view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
