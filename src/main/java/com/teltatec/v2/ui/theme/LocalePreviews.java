/*
 * Defines a multi-preview annotation: a composable marked @LocalePreviews renders in eight
 * previews. They cover the pixel_3a profile and a 360 by 640 dp screen, each in the default locale
 * and in Spanish, French and German.
 */
package com.teltatec.v2.ui.theme;

import androidx.compose.ui.tooling.preview.Preview;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Entries without a locale use the default locale; adding a language takes one entry per screen
 * configuration.
 */
@Preview(
  name = "PIXEL_3A",
  device = "id:pixel_3a",
  showBackground = true
)
@Preview(
  name = "PIXEL_3A Spanish",
  device = "id:pixel_3a",
  showBackground = true,
  locale = "es"
)
@Preview(
  name = "PIXEL_3A French",
  device = "id:pixel_3a",
  showBackground = true,
  locale = "fr"
)
@Preview(
  name = "PIXEL_3A German",
  device = "id:pixel_3a",
  showBackground = true,
  locale = "de"
)
@Preview(
  name = "small 360X640",
  widthDp = 360,
  heightDp = 640,
  showBackground = true
)
@Preview(
  name = "small 360X640 Spanish",
  widthDp = 360,
  heightDp = 640,
  showBackground = true,
  locale = "es"
)
@Preview(
  name = "small 360X640 French",
  widthDp = 360,
  heightDp = 640,
  showBackground = true,
  locale = "fr"
)
@Preview(
  name = "small 360X640 German",
  widthDp = 360,
  heightDp = 640,
  showBackground = true,
  locale = "de"
)
@Retention(RetentionPolicy.RUNTIME)
@Instrumented
public @interface LocalePreviews {
}
