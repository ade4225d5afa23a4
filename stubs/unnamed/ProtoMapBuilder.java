// Stand-in for a generated message's Builder (library fragment; only the members its callers use).
package unnamed;

public final class ProtoMapBuilder extends CoreSession {
    public ProtoMapBuilder(CoreHandle defaultInstance) {
        super(defaultInstance);
    }
}
