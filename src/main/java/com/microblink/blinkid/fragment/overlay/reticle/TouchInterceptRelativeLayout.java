/*
 * A `RelativeLayout` that tells an optional `TouchListener` about every event reaching its own
 * `onTouchEvent`, which Android calls only when no child consumed the event.
 */
package com.microblink.blinkid.fragment.overlay.reticle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class TouchInterceptRelativeLayout extends RelativeLayout {
    private TouchListener touchListener;

    public TouchInterceptRelativeLayout(Context context) {
        super(context);
    }

    public TouchInterceptRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public TouchInterceptRelativeLayout(Context context,
                                        @Nullable AttributeSet attrs,
                                        int defStyleAttr,
                                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener set, the event is still left unconsumed.
        if (touchListener != null){
            touchListener.onTouch();
        }
        // Returning false leaves the event unconsumed. After an unconsumed down event Android
        // stops sending that gesture's later events here, so the listener usually fires once per
        // gesture.
        return false;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }
    @Instrumented
    public interface TouchListener {
        void onTouch();
    }
}
