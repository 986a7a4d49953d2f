/*
 * Source-only qualifier placed below TypeMarker; the empty @Target means it cannot be written on
 * any element.
 */
package annotations.types;

import org.checkerframework.framework.qual.SubtypeOf;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SubtypeOf({TypeMarker.class})
@Retention(RetentionPolicy.SOURCE)
@Target({})
@Documented
public @interface ObsoleteMarker {}
