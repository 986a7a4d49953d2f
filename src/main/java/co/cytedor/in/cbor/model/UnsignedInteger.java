/*
 * Represents a CBOR unsigned integer as a Number tagged with the unsigned-integer major type,
 * widening long input to BigInteger and checking it is not negative.
 */
package co.cytedor.in.cbor.model;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.math.BigInteger;

@Instrumented
public class UnsignedInteger extends Number {

  public UnsignedInteger(final long value) {
    this(BigInteger.valueOf(value));
    assertTrue(value >= 0, "value " + value + " is not >= 0");
  }

  public UnsignedInteger(final BigInteger value) {
    super(MajorType.UNSIGNED_INTEGER, value);
  }

}
