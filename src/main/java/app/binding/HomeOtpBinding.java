/*
 * Binds the drawer-based home layout. bind looks up two ComposeViews and a FragmentContainerView
 * by id and builds a binding whose root is a DrawerLayout. The inflate methods create the tree and
 * hand its root to bind, so every path runs the same checks and throws the same exception when a
 * required view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

/**
 * ViewBinding for R.layout.activity_home_otp_main
 */
@Instrumented
public final class HomeOtpBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout root;

  @NonNull
  public final ComposeView composeToastView;

  @NonNull
  public final ComposeView drawerContent;

  /**
   * Refers to the same object as root, because bind fills it by casting rootView instead of by an
   * id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private HomeOtpBinding(@NonNull DrawerLayout rootView, @NonNull ComposeView composeToastView,
      @NonNull ComposeView drawerContent, @NonNull DrawerLayout drawerLayout,
      @NonNull FragmentContainerView navHostFragment) {
    this.root = rootView;
    this.composeToastView = composeToastView;
    this.drawerContent = drawerContent;
    this.drawerLayout = drawerLayout;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomeOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeOtpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params for that parent while
    // still returning the layout root. When attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_home_otp_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeOtpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first absent id breaks out with id still set to it. For example, if drawer_content is
    // missing, nav_host_fragment is never searched and the message names drawer_content.
    missingId: {
      id = R.id.composeToastView;
      ComposeView composeToastView = ViewBindings.findChildViewById(rootView, id);
      if (composeToastView == null) {
        break missingId;
      }

      id = R.id.drawer_content;
      ComposeView drawerContent = ViewBindings.findChildViewById(rootView, id);
      if (drawerContent == null) {
        break missingId;
      }

      // No lookup happens at this step, so it cannot break out. A root that is not a DrawerLayout
      // throws ClassCastException here instead.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      return new HomeOtpBinding((DrawerLayout) rootView, composeToastView, drawerContent,
          drawerLayout, navHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
