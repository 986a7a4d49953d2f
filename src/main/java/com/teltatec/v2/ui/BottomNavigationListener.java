/*
 * Listener for bottom-navigation clicks that takes a NavItem and a staySingle flag. A static
 * helper fills in an omitted flag from a bit mask and then forwards the call to the listener.
 */
package com.teltatec.v2.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.teltatec.v2.ui.navigation.NavItem;

import org.jetbrains.annotations.NotNull;

@Instrumented
public interface BottomNavigationListener {

    void onBottomNavigationClick(@NotNull NavItem item, boolean staySingle);

    @Instrumented
    final class DefaultImpls {
        // Bit 2 of the mask means staySingle was omitted and defaults to false.
        public static void onBottomNavigationClickDefault(BottomNavigationListener listener, NavItem item, boolean staySingle, int defaultMask, Object superMarker) {
            // A non-null superMarker marks a super call, which the helper rejects by throwing
            // UnsupportedOperationException.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onBottomNavigationClick");
            } else {
                // Example: mask 2 forces staySingle to false even if true was passed, mask 0 keeps
                // the value passed, and other bits have no effect.
                if ((defaultMask & 2) != 0) {
                    staySingle = false;
                }

                listener.onBottomNavigationClick(item, staySingle);
            }
        }
    }
}
