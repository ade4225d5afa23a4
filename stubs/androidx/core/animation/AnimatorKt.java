// Stand-in for core-ktx's androidx.core.animation.AnimatorKt (not in the served androidx.core AAR):
// the renamed listener lambda body a.
package androidx.core.animation;

import android.animation.Animator;

public final class AnimatorKt {
    public static Object a(Animator animator) { return null; }
}
