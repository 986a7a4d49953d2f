/*
 * Binds the notification_custom_nm_small layout, whose root is a RelativeLayout, to a body text, a
 * map image and a title text. The inflate methods build the tree and pass its root to bind. bind
 * looks up the three views in order and builds the binding only when all of them are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@Instrumented
public final class NotificationCustomNmSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView notificationBody;

  @NonNull
  public final ImageView notificationMap;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Private, so instances come only from bind after all three lookups have succeeded.
   */
  private NotificationCustomNmSmallBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView notificationBody, @NonNull ImageView notificationMap,
      @NonNull TextView notificationTitle) {
    this.root = rootView;
    this.notificationBody = notificationBody;
    this.notificationMap = notificationMap;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static NotificationCustomNmSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationCustomNmSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; when attachToParent is true, it must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.notification_custom_nm_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationCustomNmSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order is body, map, title. The first one missing breaks out with its id, so for
    // example a missing map skips the title lookup.
    missingId: {
      id = R.id.notification_body;
      TextView notificationBody = ViewBindings.findChildViewById(rootView, id);
      if (notificationBody == null) {
        break missingId;
      }

      id = R.id.notification_map;
      ImageView notificationMap = ViewBindings.findChildViewById(rootView, id);
      if (notificationMap == null) {
        break missingId;
      }

      id = R.id.notification_title;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new NotificationCustomNmSmallBinding((RelativeLayout) rootView, notificationBody,
          notificationMap, notificationTitle);
    }
    // getResourceName turns the stored id into its full name, such as
    // package:id/notification_body, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
