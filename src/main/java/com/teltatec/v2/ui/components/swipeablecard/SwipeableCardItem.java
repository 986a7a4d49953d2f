package com.teltatec.v2.ui.components.swipeablecard;

import org.jetbrains.annotations.Nullable;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;

@Instrumented
public interface SwipeableCardItem {

    @NotNull
    String getId();

    @NotNull
    CardTitle getType();

    boolean isDismissible();

    @Nullable
    String getTitle();

    @Nullable
    String getSubtitle();

    @Nullable
    String getActionLabel();

    @Nullable
    String getDescription();

    /**
     * Boxed Boolean, so callers must handle null as well as true and false.
     */
    @Nullable
    Boolean getEnabled();
}
