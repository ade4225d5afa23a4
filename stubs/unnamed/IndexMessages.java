// Stand-in for protobuf-lite index message (library fragment; only the members its callers use).
package unnamed;

public final class IndexMessages {
    public static String format(int size, int index, byte capacity, String indexLabel, String sizeLabel) {
        return indexLabel + index + sizeLabel + size;
    }
}
