// Stand-in for a generated message's Builder (library fragment; only the members its callers use).
package unnamed;

public final class ProtoRecordBuilder extends CoreSession {
    public ProtoRecordBuilder(CoreHandle defaultInstance) {
        super(defaultInstance);
    }
}
