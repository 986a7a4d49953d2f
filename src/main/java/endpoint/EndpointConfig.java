/*
 * Immutable holder for an issuer URI and its authorization and token endpoint URIs. The values are
 * set once in the constructor and exposed through getters. Arguments are stored as given, with no
 * null or format checks.
 */
package endpoint;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.net.URI;

@Instrumented
public final class EndpointConfig {
  private final URI issuer;
  private final URI authorizeEndpoint;
  private final URI tokenEndpoint;

  public EndpointConfig(URI issuer, URI authorizeEndpoint, URI tokenEndpoint) {
    this.issuer = issuer;
    this.authorizeEndpoint = authorizeEndpoint;
    this.tokenEndpoint = tokenEndpoint;
  }

  public URI getTokenEndpoint() {
    return tokenEndpoint;
  }

  public URI getAuthorizeEndpoint() {
    return authorizeEndpoint;
  }

  public URI getIssuer() {
    return issuer;
  }
}
