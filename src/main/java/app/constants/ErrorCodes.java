/*
 * Names integer error codes as constants of an annotation interface. SOURCE retention drops the
 * annotation after compiling, while the constants stay usable as compile-time ints.
 */
package app.constants;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Instrumented
public @interface ErrorCodes {
    /**
     * Zero means no error. The other codes are negative, running from -1 to -17 with -100 set
     * apart.
     */
    int ERR_NONE     =  0;
    int ERR_MINOR    = -1;
    int ERR_MAJOR    = -2;
    int ERR_IO       = -3;
    int ERR_NET      = -4;
    int ERR_AUTH     = -5;
    int ERR_TIMEOUT  = -6;
    int ERR_PARSE    = -7;
    int ERR_LIMIT    = -8;
    int ERR_STATE    = -9;
    int ERR_ARG      = -10;
    int ERR_PERM     = -11;
    int ERR_NOTFOUND = -12;
    int ERR_CONFLICT = -13;
    int ERR_BUSY     = -14;
    int ERR_CLOSED   = -15;
    int ERR_FULL     = -16;
    int ERR_UNKNOWN  = -17;
    int ERR_FATAL    = -100;
}
