// Stand-in for constraintlayout-core's Transition: the renamed static interpolator body b.
package androidx.constraintlayout.core.state;

public class Transition {
    public static float a(float t) { return t; }

    public static float b(float t) { return t; }

    public static float e(float t) { return t; }
}
