// Stand-in for fragment-ktx's FragmentKt (not in the served fragment library): the renamed lambda body a.
package androidx.fragment.app;

import kotlin.jvm.functions.Function2;

public final class FragmentKt {
    public static void a(Function2 listener, String requestKey, android.os.Bundle bundle) {}
}
