/*
 * RelativeLayout with the same touch guard: when TalkBack is off and the system marks a touch as
 * arriving while another window covered this one, the locked screen is opened and the touch is
 * discarded. Otherwise the event is handed to the standard filter, so the layout behaves like a
 * plain RelativeLayout.
 */
package com.alveria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.alveria.access.DeviceDeactivation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.AccessibilityHelper;

@Instrumented
public class SecureRelativeLayout extends RelativeLayout {
  @Override
  public boolean onFilterTouchEventForSecurity(MotionEvent event) {
    //Check TalkBack is enabled or not
    if (!AccessibilityHelper.instance.isTalkBackEnabled() && (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
      timber.log.Timber.i("Touch LOCKED. There is another overlay above our app that covers it");
      DeviceDeactivation.startLockedActivity(getContext());
      // False stops the event here, before any child view can act on it.
      return false;
    } else {
      return super.onFilterTouchEventForSecurity(event);
    }
  }

  public SecureRelativeLayout(Context context) {
    super(context);
  }

  public SecureRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SecureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
