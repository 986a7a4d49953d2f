/*
 * FrameLayout that refuses touches delivered while another window obscures it, unless TalkBack is
 * on. Such a touch opens the locked screen through DeviceDeactivation and is dropped; every other
 * touch goes through the standard FrameLayout filter.
 */
package com.alveria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alveria.access.DeviceDeactivation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.utils.AccessibilityHelper;

@Instrumented
public class SecureFrameLayout extends FrameLayout {


  @Override
  public boolean onFilterTouchEventForSecurity(MotionEvent event) {
    if (!AccessibilityHelper.instance.isTalkBackEnabled() && (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
      timber.log.Timber.i("Touch LOCKED. There is another overlay above our app that covers it");
      DeviceDeactivation.startLockedActivity(getContext());
      // Returning false discards the touch, so no child view receives it.
      return false;
    } else {
      return super.onFilterTouchEventForSecurity(event);
    }
  }

  public SecureFrameLayout(Context context) {
    super(context);
  }

  public SecureFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SecureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
