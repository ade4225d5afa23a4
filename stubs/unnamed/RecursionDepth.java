// Stand-in for Flogger's RecursionDepth.
package unnamed;

public final class RecursionDepth {
    public static final ThreadLocal<RecursionDepth> CURRENT = ThreadLocal.withInitial(RecursionDepth::new);

    public int depth;
}
