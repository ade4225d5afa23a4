// Stand-in for protobuf-lite MessageInfoFactory (library fragment; only the members its callers use).
package unnamed;

public interface MessageInfoFactoryBase {
    boolean isSupported(Class clazz);

    MessageInfo messageInfoFor(Class clazz);
}
