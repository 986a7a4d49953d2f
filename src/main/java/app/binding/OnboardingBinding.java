/*
 * Binds the activity_onboarding layout to a SecureConstraintLayout root and a single
 * FragmentContainerView. The inflate methods build the tree and pass its root to bind. bind finds
 * the container by id and throws with that id's name when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alveria.widget.SecureConstraintLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.pingid.R;

@Instrumented
public final class OnboardingBinding implements ViewBinding {
  /**
   * Typed as SecureConstraintLayout, so getRoot hands callers that class directly without a cast.
   */
  @NonNull
  private final SecureConstraintLayout root;

  @NonNull
  public final FragmentContainerView navHostFragment;

  private OnboardingBinding(@NonNull SecureConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.root = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public SecureConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; it must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // This is the only required child, so any failure message can name only nav_host_fragment.
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a SecureConstraintLayout.
      return new OnboardingBinding((SecureConstraintLayout) rootView, navHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
