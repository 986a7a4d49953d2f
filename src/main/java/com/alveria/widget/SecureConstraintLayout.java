/*
 * A ConstraintLayout whose touch filter drops any touch that Android marks as passing through
 * another window while TalkBack is off, and opens the locked screen in its place.
 */
package com.alveria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alveria.access.DeviceDeactivation;
import com.teltatec.v2.utils.AccessibilityHelper;

/**
 * A ConstraintLayout that drops touches obscured by another window, as SecureRelativeLayout does:
 * with TalkBack off, an obscured touch starts the locked screen.
 */
public class SecureConstraintLayout extends ConstraintLayout {
  @Override
  public boolean onFilterTouchEventForSecurity(MotionEvent event) {
    // TalkBack is checked first, so while it is on every touch, obscured or not, goes to the
    // default filter.
    if (!AccessibilityHelper.instance.isTalkBackEnabled() && (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
      timber.log.Timber.i("Touch LOCKED. There is another overlay above our app that covers it");
      DeviceDeactivation.startLockedActivity(getContext());
      // Returning false drops the event, so no child view sees it, and the locked screen has
      // already been started.
      return false;
    }
    // The default filter still applies the view's own filterTouchesWhenObscured setting.
    return super.onFilterTouchEventForSecurity(event);
  }

  public SecureConstraintLayout(Context context) {
    super(context);
  }

  public SecureConstraintLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SecureConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
