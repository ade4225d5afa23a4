// Stand-in for protobuf-lite MessageInfo (library fragment; only the members its callers use).
package unnamed;

public interface MessageInfo {
    boolean isProto2();

    MessageTemplate getDefaultInstance();

    int getLabel();
}
