/*
 * Defines a multi-preview annotation that renders a composable in eight configurations: four named
 * device profiles, with pixel_3a shown also in night mode, a 360 by 640 dp screen, and custom
 * foldable-sized and tablet-sized specs.
 */
package com.teltatec.v2.ui.theme;

import android.content.res.Configuration;

import androidx.compose.ui.tooling.preview.Preview;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * UI_MODE_NIGHT_YES makes this entry render with night-mode resources and theme.
 */
@Preview(
  name = "PIXEL_3A Night",
  device = "id:pixel_3a",
  showBackground = true,
  uiMode = Configuration.UI_MODE_NIGHT_YES
)
@Preview(
  name = "PIXEL_3A",
  device = "id:pixel_3a",
  showBackground = true
)
@Preview(
  name = "PIXEL_3A_XL",
  device = "id:pixel_3a_xl",
  showBackground = true
)
@Preview(
  name = "PIXEL_4",
  device = "id:pixel_4",
  showBackground = true
)
@Preview(
  name = "PIXEL_4_XL",
  device = "id:pixel_4_xl",
  showBackground = true
)
@Preview(
  name = "small 360X640",
  widthDp = 360,
  heightDp = 640,
  showBackground = true
)
@Preview(
  name = "FOLDABLE",
  showBackground = true,
  device = "spec:width=673dp,height=841dp"
)
@Preview(
  name = "TABLET",
  showBackground = true,
  device = "spec:width=1280dp,height=800dp,dpi=240"
)
@Retention(RetentionPolicy.RUNTIME)
@Instrumented
public @interface ThemePreviews {
}
