// Stand-in for protobuf-lite runtime state (library fragment; only the members its callers use).
package unnamed;

public final class ProtoRuntime {
    public static final int state = 0;
}
