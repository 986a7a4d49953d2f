/*
 * Sets AboutFragment's webViewLauncher field from a Provider: create wraps the provider, and
 * injectMembers takes one WebViewLauncher from it on each call and assigns it through the static
 * injectWebViewLauncher, which can also be called directly with an instance already in hand.
 */
package com.teltatec.v2.ui.screens.aboutScreen;

import com.alveria.access.WebViewLauncher;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@Instrumented
@DaggerGenerated
@QualifierMetadata
public final class AboutFragmentMembersInjector implements MembersInjector<AboutFragment> {
  private final Provider<WebViewLauncher> webViewLauncherProvider;

  private AboutFragmentMembersInjector(Provider<WebViewLauncher> webViewLauncherProvider) {
    this.webViewLauncherProvider = webViewLauncherProvider;
  }

  @Override
  public void injectMembers(AboutFragment instance) {
    // The provider is asked at injection time, not when this injector is built, so each fragment
    // gets whatever instance the provider yields at that moment.
    injectWebViewLauncher(instance, webViewLauncherProvider.get());
  }

  public static MembersInjector<AboutFragment> create(
      Provider<WebViewLauncher> webViewLauncherProvider) {
    return new AboutFragmentMembersInjector(webViewLauncherProvider);
  }

  @InjectedFieldSignature("com.teltatec.v2.ui.screens.aboutScreen.AboutFragment.webViewLauncher")
  public static void injectWebViewLauncher(AboutFragment instance,
      WebViewLauncher webViewLauncher) {
    instance.webViewLauncher = webViewLauncher;
  }
}
