/*
 * Callable taking one P1 argument and returning R; usable wherever kotlin.Function is expected.
 */
package app.functions;

import kotlin.Function;

public interface Function1<P1, R> extends Function<R> {
  R invoke(P1 p1);
}
