package annotations.types;

import dc.f0_2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source retention, so reflection never sees it; the empty target list allows no direct placement.
 */
@f0_2({TypeMarker.class})
@Retention(RetentionPolicy.SOURCE)
@Target({})
@Documented
public @interface ObsoleteMarker {}
