/*
 * Binds the notification_custom_nm_expanded layout, whose root is a LinearLayout, to nine typed
 * child views. These cover a title, a company block with icon, name and description, a location
 * line, and a map area made of an image, its FrameLayout and a not-available text. inflate builds
 * the tree and hands its root to bind. bind checks the children in a fixed order and builds the
 * binding only when all nine exist; otherwise it throws with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@Instrumented
public final class NotificationCustomNmExpandedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView notificationCompanyDescription;

  @NonNull
  public final ImageView notificationCompanyIcon;

  @NonNull
  public final LinearLayout notificationCompanyInfo;

  @NonNull
  public final TextView notificationCompanyName;

  @NonNull
  public final TextView notificationInfoLocation;

  @NonNull
  public final ImageView notificationMap;

  @NonNull
  public final FrameLayout notificationMapLayout;

  @NonNull
  public final TextView notificationMapNotAvailable;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that all nine
   * view fields are non-null.
   */
  private NotificationCustomNmExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView notificationCompanyDescription,
      @NonNull ImageView notificationCompanyIcon,
      @NonNull LinearLayout notificationCompanyInfo,
      @NonNull TextView notificationCompanyName,
      @NonNull TextView notificationInfoLocation,
      @NonNull ImageView notificationMap,
      @NonNull FrameLayout notificationMapLayout,
      @NonNull TextView notificationMapNotAvailable,
      @NonNull TextView notificationTitle) {
    this.root = rootView;
    this.notificationCompanyDescription = notificationCompanyDescription;
    this.notificationCompanyIcon = notificationCompanyIcon;
    this.notificationCompanyInfo = notificationCompanyInfo;
    this.notificationCompanyName = notificationCompanyName;
    this.notificationInfoLocation = notificationInfoLocation;
    this.notificationMap = notificationMap;
    this.notificationMapLayout = notificationMapLayout;
    this.notificationMapNotAvailable = notificationMapNotAvailable;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NotificationCustomNmExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCustomNmExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; attaching happens separately
    // below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_custom_nm_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCustomNmExpandedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the listed order, and each one records its id first. If, say,
    // notification_company_name is missing, the break leaves that id, and the five lookups after
    // it never run.
    missingId: {
      id = R.id.notification_company_description;
      TextView notificationCompanyDescription = ViewBindings.findChildViewById(rootView, id);
      if (notificationCompanyDescription == null) {
        break missingId;
      }

      id = R.id.notification_company_icon;
      ImageView notificationCompanyIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationCompanyIcon == null) {
        break missingId;
      }

      id = R.id.notification_company_info;
      // notification_company_info is itself a LinearLayout. Lookups search all descendants of
      // rootView, so a view's depth in the tree does not matter, only its id and type.
      LinearLayout notificationCompanyInfo = ViewBindings.findChildViewById(rootView, id);
      if (notificationCompanyInfo == null) {
        break missingId;
      }

      id = R.id.notification_company_name;
      TextView notificationCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (notificationCompanyName == null) {
        break missingId;
      }

      id = R.id.notification_info_location;
      TextView notificationInfoLocation = ViewBindings.findChildViewById(rootView, id);
      if (notificationInfoLocation == null) {
        break missingId;
      }

      id = R.id.notification_map;
      // The map image, its FrameLayout and the not-available text are each required. bind rejects
      // any layout that contains only some of the three.
      ImageView notificationMap = ViewBindings.findChildViewById(rootView, id);
      if (notificationMap == null) {
        break missingId;
      }

      id = R.id.notification_map_layout;
      FrameLayout notificationMapLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationMapLayout == null) {
        break missingId;
      }

      id = R.id.notification_map_not_available;
      TextView notificationMapNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (notificationMapNotAvailable == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a LinearLayout; this check
      // comes only after all nine lookups have passed.
      return new NotificationCustomNmExpandedBinding((LinearLayout) rootView,
          notificationCompanyDescription, notificationCompanyIcon, notificationCompanyInfo,
          notificationCompanyName, notificationInfoLocation, notificationMap,
          notificationMapLayout, notificationMapNotAvailable, notificationTitle);
    }
    // The full resource name, for example package:id/notification_map, makes the exception message
    // point at the exact view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
