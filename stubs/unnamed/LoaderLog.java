// Stand-in for SoLoader's LogUtil (shortened name) (library fragment; only the members its callers use).
package unnamed;

public final class LoaderLog {
    public static void log(String tag, String message) {
    }
}
