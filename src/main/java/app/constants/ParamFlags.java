/*
 * Five parameter constants, 1 to 5, held in an annotation interface.
 */
package app.constants;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotation can mark parameters and type uses, and it is dropped after compilation.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_USE,ElementType.PARAMETER})
@Instrumented
public @interface ParamFlags {
    int PARAM_ONE = 1;
    int PARAM_TWO = 2;
    int PARAM_THREE=3;
    int PARAM_FOUR=4;
    int PARAM_FIVE=5;
}
