// Stand-in for the Kotlin standard library's shortened class kotlin.collections.a: the one
// renamed static that ContactMapper calls.
package kotlin.collections;

public class a {
    public static void w(Object receiver, Object value) {}
}
