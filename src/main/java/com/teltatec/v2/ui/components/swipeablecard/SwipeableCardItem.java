package com.teltatec.v2.ui.components.swipeablecard;

import com.newrelic.agent.android.instrumentation.Instrumented;

import f8.l;

@Instrumented
public interface SwipeableCardItem {

    @l
    String getId();

    @l
    CardTitle getType();

    boolean isDismissible();

    @f8.m
    String getTitle();

    @f8.m
    String getSubtitle();

    @f8.m
    String getActionLabel();

    @f8.m
    String getDescription();

    /**
     * Boxed Boolean, so callers must handle null as well as true and false.
     */
    @f8.m
    Boolean getEnabled();
}
