/*
 * Groups colour settings for buttons, text, background and navigation bar, plus a navigation
 * title, each with a default.
 */
package verify

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Colours are six-digit hex strings with a leading hash, so copy() can override any single value.
 */
@Instrumented
data class VerifyUiConfig(
    val solidButtonBackgroundColor: String = "#4462ED",
    val solidButtonBorderColor: String = "#4462ED",
    val solidButtonTextColor: String = "#FFFFFF",
    val borderedButtonBackgroundColor: String = "#FFFFFF",
    val borderedButtonBorderColor: String = "#4462ED",
    val borderedButtonTextColor: String = "#4462ED",
    val bodyTextColor: String = "#253746",
    val headingTextColor: String = "#253746",
    val backgroundColor: String = "#FFFFFF",
    val navigationBarColor: String = "#FFFFFF",
    val navigationBarTextColor: String = "#253746",
    val navigationTitle: String = "",
)
