package com.teltatec.v2.wallet.walletscreens.details;

import org.jetbrains.annotations.NotNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Argument keys for the wallet item details screen.
 */
@Instrumented
public final class DetailsArguments {
  /**
   * Key for the wallet item id. It is private, so only this class can refer to it.
   */
  @NotNull
  private static final String WALLET_ITEM_ID_KEY = "wallet_item_id";

}
