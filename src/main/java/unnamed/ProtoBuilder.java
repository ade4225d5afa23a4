package unnamed;

public final class ProtoBuilder extends CoreSession implements ProtoMessageOrBuilder {
    public ProtoBuilder() {
        super(failWithoutInstance());
    }

    public ProtoBuilder(CoreHandle coreHandle) {
        super(coreHandle);
    }

    // the no-argument form always fails before the base constructor runs
    private static CoreHandle failWithoutInstance() {
        throw null;
    }
}
