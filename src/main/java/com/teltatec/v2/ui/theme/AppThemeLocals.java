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
      // A new default theme is built on each invocation; none is cached here.
      AppThemeColors theme = AppThemeLocals.createDefaultAppTheme();
      return theme;
    }
  });

  private static final AppThemeColors createDefaultAppTheme() {
    // Arguments are positional: themeColor1 to themeColor23 fill the first 23 slots in order, so
    // reordering swaps colors.
    AppThemeColors theme = new AppThemeColors(AppColors.themeColor1(), AppColors.themeColor2(), AppColors.themeColor3(), AppColors.themeColor4(), AppColors.themeColor5(), AppColors.themeColor6(), AppColors.themeColor7(), AppColors.themeColor8(), AppColors.themeColor9(), AppColors.themeColor10(), AppColors.themeColor11(), AppColors.themeColor12(), AppColors.themeColor13(), AppColors.themeColor14(), AppColors.themeColor15(), AppColors.themeColor16(), AppColors.themeColor17(), AppColors.themeColor18(), AppColors.themeColor19(), AppColors.themeColor20(), AppColors.themeColor21(), AppColors.themeColor22(), AppColors.themeColor23(), null);
    return theme;
  }

  @NotNull
  public static final ProvidableCompositionLocal<AppThemeColors> getLocalAppTheme() {
    return localAppTheme;
  }
}
