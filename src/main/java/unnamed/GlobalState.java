/*
 * Static flag, counter and lock object held at class level for shared use.
 */
package unnamed;

public final class GlobalState {
    public static boolean initialized;
    public static final Object LOCK = new Object();
    public static int counter;
}
