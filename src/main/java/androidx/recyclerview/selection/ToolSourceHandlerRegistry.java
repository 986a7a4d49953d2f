/*
 * Picks a handler for a MotionEvent. get tries the exact tool-and-source key first, then a key
 * built from the tool type alone, and finally the default handler, which the constructor requires
 * to be non-null, so get never returns null.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

import androidx.core.util.Preconditions;

import java.util.HashMap;
import java.util.Map;

final class ToolSourceHandlerRegistry<T> {
    private final T mDefault;
    private final Map<ToolSourceKey, T> mHandlers = new HashMap();

    ToolSourceHandlerRegistry(T defaultHandler) {
        Preconditions.checkArgument(defaultHandler != null);
        this.mDefault = defaultHandler;
    }

    T get(MotionEvent motionEvent) {
        ToolSourceKey fromMotionEvent = ToolSourceKey.fromMotionEvent(motionEvent);
        T handler = this.mHandlers.get(fromMotionEvent);
        if (handler == null) {
            handler = this.mHandlers.get(new ToolSourceKey(fromMotionEvent.getToolType()));
        }
        return handler != null ? handler : this.mDefault;
    }

    void set(ToolSourceKey toolSourceKey, T handler) {
        // A null handler removes an existing key; for a key not yet present it is stored as null,
        // which get also treats as no match.
        if (handler != null || !this.mHandlers.containsKey(toolSourceKey)) {
            this.mHandlers.put(toolSourceKey, handler);
        } else {
            this.mHandlers.remove(toolSourceKey);
        }
    }
}
