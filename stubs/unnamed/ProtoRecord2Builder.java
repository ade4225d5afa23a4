// Stand-in for a generated message's Builder (library fragment; only the members its callers use).
package unnamed;

public final class ProtoRecord2Builder extends CoreSession {
    public ProtoRecord2Builder(CoreHandle defaultInstance) {
        super(defaultInstance);
    }
}
