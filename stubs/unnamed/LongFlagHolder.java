// Stand-in for a library fragment's type (renamed in this tree): only what its callers use.
package unnamed;


public final class LongFlagHolder {
    public static final LongFlagHolder instance = new LongFlagHolder();

    public LongSource get() {
        return null;
    }

    public interface LongSource {
        long longValue();
    }
}
