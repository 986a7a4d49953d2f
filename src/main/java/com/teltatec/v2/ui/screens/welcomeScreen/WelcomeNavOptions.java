/*
 * Holds an immutable pair, a resource id popUpTo and an inclusive flag, with value-based equals,
 * hashCode and toString over both fields; copy and copy$default build new instances with some
 * fields changed.
 */
package com.teltatec.v2.ui.screens.welcomeScreen;

import androidx.annotation.IdRes;
import androidx.compose.runtime.internal.StabilityInferred;

import com.newrelic.agent.android.instrumentation.Instrumented;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
@Instrumented
public final class WelcomeNavOptions {
  public static final int $stable = 0;

  private final int popUpTo;

  private final boolean inclusive;

  public WelcomeNavOptions(@IdRes int popUpTo, boolean inclusive) {
    this.popUpTo = popUpTo;
    this.inclusive = inclusive;
  }

  public final int getPopUpTo() {
    return this.popUpTo;
  }

  public final boolean isInclusive() {
    return this.inclusive;
  }

  /**
   * Each set mask bit keeps the existing field instead of the argument: mask 1 keeps popUpTo, mask
   * 2 keeps inclusive, mask 3 returns an equal copy, mask 0 uses both arguments.
   */
  public static WelcomeNavOptions copy$default(WelcomeNavOptions options, int popUpTo,
      boolean inclusive, int mask, Object marker) {
    return options.copy((mask & 1) != 0 ? options.popUpTo : popUpTo,
        (mask & 2) != 0 ? options.inclusive : inclusive);
  }

  /**
   * component1 and component2 return the fields in constructor order for positional destructuring.
   */
  public final int component1() {
    return this.popUpTo;
  }

  public final boolean component2() {
    return this.inclusive;
  }

  @NotNull
  public final WelcomeNavOptions copy(@IdRes int popUpTo, boolean inclusive) {
    return new WelcomeNavOptions(popUpTo, inclusive);
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof WelcomeNavOptions)) {
      return false;
    }
    WelcomeNavOptions options = (WelcomeNavOptions) other;
    if (this.popUpTo != options.popUpTo) {
      return false;
    }
    return this.inclusive == options.inclusive;
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals so equal objects hash alike; popUpTo 5 with inclusive
    // true gives 5 * 31 + 1231 = 1386.
    return Integer.hashCode(this.popUpTo) * 31 + Boolean.hashCode(this.inclusive);
  }

  @Override
  @NotNull
  public String toString() {
    return "WelcomeNavOptions(popUpTo=" + this.popUpTo + ", inclusive=" + this.inclusive + ")";
  }
}
