/*
 * Declares an empty package-private interface with no members.
 */
package com.nimbusds.jwt;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
interface i {
}
