/*
 * Provides a static composition local carrying AppThemeColors, whose default, used where no value
 * is provided, comes from AppThemeColors.fromThemeColors().
 */
package com.teltatec.v2.ui.theme;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlin.jvm.functions.Function0;

@Instrumented
public final class AppThemeLocals {
  @NotNull
  private static final ProvidableCompositionLocal<AppThemeColors> localAppTheme = CompositionLocalKt.staticCompositionLocalOf(new Function0<AppThemeColors>() {
    @Override
    public AppThemeColors invoke() {
      AppThemeColors theme = AppThemeLocals.createDefaultAppTheme();
      return theme;
    }
  });

  private static final AppThemeColors createDefaultAppTheme() {
    AppThemeColors theme = AppThemeColors.fromThemeColors();
    return theme;
  }

  @NotNull
  public static final ProvidableCompositionLocal<AppThemeColors> getLocalAppTheme() {
    return localAppTheme;
  }
}
