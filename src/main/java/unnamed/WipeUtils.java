package unnamed;

public final class WipeUtils {

    /**
     * Wipes the object; null is ignored.
     */
    public static void wipe(final Wipeable wipeable) {
        if (wipeable != null) {
            wipeable.wipe();
        }
    }
}
