/*
 * Groups negative result codes and zero as compile-time int constants in an annotation interface
 * that is retained only in source.
 */
package app.constants;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Instrumented
public @interface ResultCodes {
    /**
     * The values are listed out of order. Together they cover 0, -1 to -3, -5 to -9, -12, -14 to
     * -19 and -100, skipping -4, -10, -11 and -13.
     */
    int RES_MINUS_EIGHT     = -8;
    int RES_MINUS_NINE      = -9;
    int RES_MINUS_TWELVE    = -12;
    int RES_MINUS_FOURTEEN  = -14;
    int RES_MINUS_FIFTEEN   = -15;
    int RES_MINUS_SIXTEEN   = -16;
    int RES_MINUS_SEVENTEEN = -17;
    int RES_MINUS_EIGHTEEN  = -18;
    int RES_MINUS_NINETEEN  = -19;
    int RES_MINUS_HUNDRED   = -100;
    int RES_NONE  =  0;
    int RES_MINUS_ONE=-1;
    int RES_MINUS_TWO=-2;
    int RES_MINUS_THREE=-3;
    int RES_MINUS_FIVE=-5;
    int RES_MINUS_SIX=-6;
    int RES_MINUS_SEVEN=-7;
}
