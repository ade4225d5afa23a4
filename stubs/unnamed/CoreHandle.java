// Stand-in for protobuf-lite GeneratedMessageLite (library fragment; only the members its callers use).
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CoreHandle implements MessageTemplate {
    private static final ConcurrentHashMap<Class<?>, CoreHandle> defaultInstances = new ConcurrentHashMap<>();

    public static <T extends CoreHandle> void registerDefaultInstance(Class<T> type, T instance) {
        defaultInstances.put(type, instance);
    }

    public static <T extends CoreHandle> void registerDefault(Class<T> type, T instance) {
        defaultInstances.put(type, instance);
    }

    public static <T extends CoreHandle> T getDefaultInstance(Class<T> type) {
        return type.cast(defaultInstances.get(type));
    }

    // The generated messages name the one dispatch method in three ways.
    public Object dynamicMethod(int method) {
        throw new UnsupportedOperationException();
    }

    public Object invokeMethod(int method) {
        throw new UnsupportedOperationException();
    }

    public Object dispatch(int method) {
        throw new UnsupportedOperationException();
    }

    // method 5 is NEW_BUILDER
    public final Object createBuilder() {
        return dynamicMethod(5);
    }
}
