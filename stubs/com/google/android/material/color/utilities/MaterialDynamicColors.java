// Stand-in for Material Components' MaterialDynamicColors: the shrinker's renamed static lambda bodies
// (DynamicScheme -> colour) that the merged lambda classes call, and highestSurface.
package com.google.android.material.color.utilities;

public class MaterialDynamicColors {
    public static Object j1(DynamicScheme s) { return null; }
    public static Object N1(DynamicScheme s) { return null; }
    public static Object r1(DynamicScheme s) { return null; }
    public static Object v(DynamicScheme s) { return null; }
    public static Object d2(DynamicScheme s) { return null; }
    public static Object k1(DynamicScheme s) { return null; }
    public static Object M0(DynamicScheme s) { return null; }
    public static Object n1(DynamicScheme s) { return null; }
    public static Object F(DynamicScheme s) { return null; }
    public static Object y0(DynamicScheme s) { return null; }
    public static Object T0(DynamicScheme s) { return null; }
    public static Object f0(DynamicScheme s) { return null; }
    public static Object b1(DynamicScheme s) { return null; }
    public static Object Q0(DynamicScheme s) { return null; }
    public static Object z(DynamicScheme s) { return null; }
    public static Object D(DynamicScheme s) { return null; }
    public static Object R(DynamicScheme s) { return null; }
    public static Object h1(DynamicScheme s) { return null; }
    public static Object g(DynamicScheme s) { return null; }
    public static Object D0(DynamicScheme s) { return null; }
    public static Object O1(DynamicScheme s) { return null; }
    public static Object K(DynamicScheme s) { return null; }
    public static Object o(DynamicScheme s) { return null; }
    public static Object c2(DynamicScheme s) { return null; }
    public static Object i0(DynamicScheme s) { return null; }
    public static Object o1(DynamicScheme s) { return null; }
    public static Object U0(DynamicScheme s) { return null; }
    public static Object p(DynamicScheme s) { return null; }
    public static Object t1(DynamicScheme s) { return null; }
    public static Object U(DynamicScheme s) { return null; }
    public static Object k(DynamicScheme s) { return null; }
    public static Object C1(DynamicScheme s) { return null; }
    public static Object q0(DynamicScheme s) { return null; }
    public static Object U1(DynamicScheme s) { return null; }
    public static Object H1(DynamicScheme s) { return null; }
    public static Object T1(DynamicScheme s) { return null; }
    public static Object F1(DynamicScheme s) { return null; }
    public static Object K1(MaterialDynamicColors c, DynamicScheme s) { return null; }
    public static Object a(MaterialDynamicColors c, DynamicScheme s) { return null; }
    public static Object C0(MaterialDynamicColors c, DynamicScheme s) { return null; }
    public static Object f(MaterialDynamicColors c, DynamicScheme s) { return null; }
    public static Object I0(MaterialDynamicColors c, DynamicScheme s) { return null; }
    public static Object u1(MaterialDynamicColors c, DynamicScheme s) { return null; }
    public static Object G1(MaterialDynamicColors c, DynamicScheme s) { return null; }

    /**
     * Gives null here, while Material returns surface-bright for a dark scheme and surface-dim
     * otherwise.
     */
    public Object highestSurface(DynamicScheme s) { return null; }
}
