// Stand-in for media3-common's SimpleBasePlayer: the State type and the shrinker's renamed static
// listener-event bodies that the merged lambda classes call.
package androidx.media3.common;

public abstract class SimpleBasePlayer {
    /**
     * Holds no fields here, unlike media3, whose State carries the whole player state and is built
     * through State.Builder.
     */
    public static final class State {
    }

    public interface PositionSupplier {
        long get();
    }

    public static Object s(State state) { return null; }

    public static Object U(State state) { return state; }

    public static void w(State state, Player.Listener listener) {}

    public static void o(State state, Player.Listener listener) {}

    public static void M(State state, Player.Listener listener) {}

    public static void B(State state, Player.Listener listener) {}

    public static void R(State state, Player.Listener listener) {}

    public static void X(State state, Player.Listener listener) {}

    public static void F(State state, Player.Listener listener) {}

    public static void H(State state, Player.Listener listener) {}

    public static void h0(State state, Player.Listener listener) {}

    public static void g0(State state, Player.Listener listener) {}
}
