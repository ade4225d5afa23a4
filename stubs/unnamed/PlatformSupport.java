// Stand-in for protobuf-lite UnsafeUtil.hasUnsafeArrayOperations() (library fragment; only the members its callers use).
package unnamed;

public final class PlatformSupport {
    public static final boolean supported = false;
}
