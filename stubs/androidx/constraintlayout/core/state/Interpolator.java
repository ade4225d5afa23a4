// Stand-in for constraintlayout-core's Interpolator.
package androidx.constraintlayout.core.state;

public interface Interpolator {
    float getInterpolation(float t);
}
