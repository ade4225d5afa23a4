// Stand-in for credentials-play-services' HiddenActivity: the renamed lambda body h.
package androidx.credentials.playservices;

import kotlin.jvm.functions.Function1;

public class HiddenActivity {
    public static void h(Function1 callback, Object result) {}
}
