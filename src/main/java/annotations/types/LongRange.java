/*
 * Runtime type-use qualifier under TypeMarker holding a long interval; from defaults to
 * Long.MIN_VALUE and to to Long.MAX_VALUE, so omitting both spans every long.
 */
package annotations.types;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf({TypeMarker.class})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@Documented
public @interface LongRange {
  long from() default Long.MIN_VALUE;

  long to() default Long.MAX_VALUE;
}
