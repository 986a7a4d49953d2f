/*
 * Holds no code of its own: the final, empty AppComponentDeps class exists only to carry the
 * annotation placed on it, whose three attributes hold class literals grouped as aggregatedDeps,
 * defineComponentDeps and rootDeps. Nothing constructs it or calls into it, so whatever reads that
 * annotation takes these lists as its whole input. Because every entry is a class literal, the
 * compiler checks the lists. Renaming, moving or deleting any listed class without updating both
 * its import and its literal here stops this class from compiling.
 */
package com.alveria.app;

import app.di.a0_2;
import app.di.a1_2;
import app.di.a2_2;
import app.di.a3_2;
import app.di.a4_2;
import app.di.b0_2;
import app.di.b1_2;
import app.di.b2_2;
import app.di.b3_2;
import app.di.b4_2;
import app.di.c0_2;
import app.di.c1_2;
import app.di.c2_2;
import app.di.c3_2;
import app.di.c4_2;
import app.di.d0_2;
import app.di.d1_2;
import app.di.d2_2;
import app.di.d3_2;
import app.di.d4_2;
import app.di.e;
import app.di.e0_2;
import app.di.e1_2;
import app.di.e2_2;
import app.di.e3_2;
import app.di.e4_2;
import app.di.f0_2;
import app.di.f1_2;
import app.di.f2_2;
import app.di.f3_2;
import app.di.f4_2;
import app.di.g0_2;
import app.di.g1_2;
import app.di.g2_2;
import app.di.g3_2;
import app.di.g4_2;
import app.di.h0_2;
import app.di.h1_2;
import app.di.h2_2;
import app.di.h3_2;
import app.di.h4_2;
import app.di.i0_2;
import app.di.i1_2;
import app.di.i2;
import app.di.i3_2;
import app.di.i4_2;
import app.di.j0_2;
import app.di.j1_2;
import app.di.j2;
import app.di.j3_2;
import app.di.j4_2;
import app.di.k;
import app.di.k0_2;
import app.di.k1_2;
import app.di.k2_2;
import app.di.k3_2;
import app.di.k4_2;
import app.di.l;
import app.di.l0_2;
import app.di.l1_2;
import app.di.l2;
import app.di.l3_2;
import app.di.l4_2;
import app.di.m;
import app.di.m0_2;
import app.di.m1_2;
import app.di.m2;
import app.di.m3_2;
import app.di.m4_2;
import app.di.n;
import app.di.n0_2;
import app.di.n1_2;
import app.di.n2;
import app.di.n3_2;
import app.di.n4_2;
import app.di.o;
import app.di.o0_2;
import app.di.o1_2;
import app.di.o2;
import app.di.o3_2;
import app.di.p;
import app.di.p0_2;
import app.di.p1_2;
import app.di.p2;
import app.di.p3_2;
import app.di.q;
import app.di.q0_2;
import app.di.q1_2;
import app.di.q2_2;
import app.di.q3_2;
import app.di.r;
import app.di.r0_2;
import app.di.r1_2;
import app.di.r2_2;
import app.di.r3_2;
import app.di.s;
import app.di.s0_2;
import app.di.s1_2;
import app.di.s2_2;
import app.di.s3_2;
import app.di.t;
import app.di.t0_2;
import app.di.t1_2;
import app.di.t2;
import app.di.t3_2;
import app.di.u;
import app.di.u0_2;
import app.di.u1_2;
import app.di.u2_2;
import app.di.u3_2;
import app.di.v0_2;
import app.di.v1_2;
import app.di.v2;
import app.di.v3_2;
import app.di.v_2;
import app.di.w0_2;
import app.di.w1_2;
import app.di.w2;
import app.di.w3_2;
import app.di.w_2;
import app.di.x0_2;
import app.di.x1_2;
import app.di.x2;
import app.di.x3_2;
import app.di.x_2;
import app.di.y0_2;
import app.di.y1_2;
import app.di.y2;
import app.di.y3_2;
import app.di.y_2;
import app.di.z0_2;
import app.di.z1_2;
import app.di.z2_2;
import app.di.z3_2;
import app.di.z_2;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Unqualified literals such as e.class and k.class resolve through the app.di imports above, while
 * the a5, y4 and p4 entries are written fully qualified. So y4.e and the imported e are different
 * types, and adding an app.di import whose simple name matches a qualified entry leaves that entry
 * unchanged. defineComponentDeps lists fifteen classes and rootDeps exactly one. Java gives no
 * meaning to the order of entries inside an annotation array and accepts a literal listed twice,
 * so only the reader of the annotation can care about either.
 */
@Instrumented
@r4.a_2(aggregatedDeps = {a5.a_2.class, a5.b.class, a5.c.class, a5.d.class, e.class, a5.f.class, a5.g.class, a5.h.class,
        a5.i.class, a5.j.class, k.class, l.class, m.class, n.class, o.class, p.class, q.class, r.class, s.class,
        t.class, u.class, v_2.class, w_2.class, x_2.class, y_2.class, z_2.class, a0_2.class, b0_2.class, c0_2.class,
        d0_2.class, e0_2.class, f0_2.class, g0_2.class, h0_2.class, i0_2.class, j0_2.class, k0_2.class, l0_2.class,
        m0_2.class, n0_2.class, o0_2.class, p0_2.class, q0_2.class, r0_2.class, s0_2.class, t0_2.class, u0_2.class,
        v0_2.class, w0_2.class, x0_2.class, y0_2.class, z0_2.class, a1_2.class, b1_2.class, c1_2.class, d1_2.class,
        e1_2.class, f1_2.class, g1_2.class, h1_2.class, i1_2.class, j1_2.class, k1_2.class, l1_2.class, m1_2.class,
        n1_2.class, o1_2.class, p1_2.class, q1_2.class, r1_2.class, s1_2.class, t1_2.class, u1_2.class, v1_2.class,
        w1_2.class, x1_2.class, y1_2.class, z1_2.class, a2_2.class, b2_2.class, c2_2.class, d2_2.class, e2_2.class,
        f2_2.class, g2_2.class, h2_2.class, i2.class, j2.class, k2_2.class, l2.class, m2.class, n2.class, o2.class,
        p2.class, q2_2.class, r2_2.class, s2_2.class, t2.class, u2_2.class, v2.class, w2.class, x2.class, y2.class,
        z2_2.class, a3_2.class, b3_2.class, c3_2.class, d3_2.class, e3_2.class, f3_2.class, g3_2.class, h3_2.class,
        i3_2.class, j3_2.class, k3_2.class, l3_2.class, m3_2.class, n3_2.class, o3_2.class, p3_2.class, q3_2.class,
        r3_2.class, s3_2.class, t3_2.class, u3_2.class, v3_2.class, w3_2.class, x3_2.class, y3_2.class, z3_2.class,
        a4_2.class, b4_2.class, c4_2.class, d4_2.class, e4_2.class, f4_2.class, g4_2.class, h4_2.class, i4_2.class,
        j4_2.class, k4_2.class, l4_2.class, m4_2.class, n4_2.class}, defineComponentDeps = {y4.a_2.class, y4.b.class,
        y4.c.class, y4.d.class, y4.e.class, y4.f.class, y4.g.class, y4.h.class, y4.i.class, y4.j.class, y4.k.class,
        y4.l.class, y4.m.class, y4.n.class, y4.o.class}, rootDeps = p4.a_2.class)
public final class AppComponentDeps {}
