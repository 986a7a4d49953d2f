package com.teltatec.v2.ui.screens.welcomeScreen;

import com.newrelic.agent.android.instrumentation.Instrumented;

import d4.c;

import dagger.hilt.InstallIn;

@Instrumented
@InstallIn(c.class)
@l4.a_2(
    topLevelClass = WelcomeFragment.class
)
@n4.e
public interface WelcomeFragmentComponent {
  void inject(WelcomeFragment fragment);
}
