// Stand-in for a generated message's Builder (library fragment; only the members its callers use).
package unnamed;

public final class LabeledMessageBuilder extends CoreSession {
    public LabeledMessageBuilder(CoreHandle defaultInstance) {
        super(defaultInstance);
    }
}
