// Stand-in for protobuf-lite UnknownFieldSetLite (d = getDefaultInstance()) (library fragment; only the members its callers use).
package unnamed;

public final class so3 {
    public static final so3 d = new so3();
}
