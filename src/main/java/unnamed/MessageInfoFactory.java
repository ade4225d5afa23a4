/*
 * Supplies message info for subclasses of CoreHandle by asking each class's registered default
 * instance, and reports support with the same subclass test. A single shared instance is created
 * when the class loads.
 */
package unnamed;

public final class MessageInfoFactory implements MessageInfoFactoryBase {
    public static final MessageInfoFactory INSTANCE;

    @Override
    public final boolean isSupported(final Class clazz) {
        return CoreHandle.class.isAssignableFrom(clazz);
    }

    @Override
    public final MessageInfo messageInfoFor(final Class clazz) {
        if (CoreHandle.class.isAssignableFrom(clazz)) {
            try {
                // Operation 3 asks the default instance for its message info.
                return (MessageInfo) CoreHandle.getDefaultInstance(clazz.asSubclass(CoreHandle.class)).dynamicMethod(3);
            } catch (Exception e) {
                // Any failure from the default-instance lookup, the call or the cast is rethrown
                // unchecked, with the class name attached.
                throw new RuntimeException("Unable to get message info for " + clazz.getName(), e);
            }
        }
        throw new IllegalArgumentException("Unsupported message type: " + clazz.getName());
    }

    static {
        INSTANCE = new MessageInfoFactory();
    }
}
