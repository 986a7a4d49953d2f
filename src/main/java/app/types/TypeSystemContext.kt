/*
 * Declares a set of abstract operations with no bodies, over parameters named type,
 * typeConstructor, argument, projection and classifier.
 */
package app.types

import kotlin.reflect.jvm.internal.impl.types.w1_2

/**
 * There are no default bodies, so every implementer must define each of these methods itself,
 * along with whatever t requires.
 */
interface TypeSystemContext : t{
    fun A(type: n): Boolean
    fun A0(type: i): Boolean
    fun B(type: i): Boolean

    fun B0(type: e): j
    fun C0(type: d): Boolean
    /**
     * The result is nullable, so callers must handle null.
     */
    fun D(type: j, substitution: b): j?
    fun E(type: j): Boolean
    fun E0(type: d): Boolean
    fun F(type: i): Boolean
    fun G(type: u): o?
    fun G0(type: j): Boolean
    fun H(type: n): o?
    fun H0( a: n, b: n): Boolean
    fun I(type: i):g?
    fun I0(type: d): b
    fun J(typeConstructor: l): Int
    fun K(type: i):Boolean
    fun N(type: i): Boolean
    fun O(type: n): Boolean
    fun P(type: i): Boolean
    fun Q(type: i): n
    fun R(type: n): Boolean
    fun T(argument: m): v_2
    fun U(type: g) : f?
    fun V(type: i,useCache: Boolean): i
    fun W(typeConstructor: n): Int
    fun X(typeConstructor: j): j
    fun Y(type: i): Boolean
    fun Z(type: i): Int
    fun a(type: i): j?
    fun a0(projection: o): v_2
    fun b(type: j): n
    fun b0(type: j): Collection<i>
    fun c(typeConstructor: j): Boolean
    fun c0(typeConstructor: n): Boolean
    fun d(classifier: g): j
    fun d0(typeConstructor: n): Collection<i>
    fun e(type: j): d?
    fun e0(type: i): Boolean
    fun f(classifier: g): j
    fun f0(typeConstructor: n): Boolean
    /**
     * The nullable flag is passed straight through, and its effect is up to the implementer.
     */
    fun g(type: j, nullable: Boolean): j
    fun g0(typeConstructor: n, index: Int): o
    fun h(type: i): List<m>
    fun h0(argument: m): Boolean
    fun i0(type: i): Boolean
    fun j(typeConstructor: d): c
    fun j0(type: d): i?
    fun k(type: j): w1_2.c
    fun k0(type: i): Boolean
    fun l0(typeConstructor: l, index: Int): m
    fun m(type: i): m
    fun m0(type: i): Boolean
    fun n(type: n): Boolean
    fun n0(type: n): List<o>
    fun o(type: j): Boolean
    fun o0(type: i): Boolean
    /**
     * This takes a whole collection and returns one i, so the implementer decides what an empty
     * collection yields.
     */
    fun p(types: Collection<i>): i
    fun q(projection: o): List<i>
    fun q0(type: j): Boolean
    fun r0(argument: m): i
    fun s(type: j): l
    fun s0(type: i, index: Int): m
    fun t0(type: i): j
    fun u(type: j): Boolean
    fun u0(type: j): e?
    fun v(type: j, constructor: n): List<j>?
    fun v0(type: i): i
    fun w(argument: c): m
    fun w0(typeConstructor: n): Boolean
    fun x(type: j, index: Int): m?
    fun x0(projection: o, typeConstructor: n?): Boolean
    fun y(type: j): Boolean
    /**
     * This takes the same kind of nullable flag as g, but for i rather than j.
     */
    fun y0(type: i, nullable: Boolean): i
    fun z(type: i): j
}
