// Stand-in for protobuf-lite GeneratedMessageLite.Builder (library fragment; only the members its callers use).
package unnamed;

public class CoreSession {
    public final CoreHandle defaultInstance;

    public CoreSession(CoreHandle defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
