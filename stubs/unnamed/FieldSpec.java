// Stand-in for firebase-encoders FieldDescriptor and its Builder (library fragment; only the members its callers use).
package unnamed;

public final class FieldSpec {
    public static final class Builder {
        public Builder withProperty(Object annotation) { return this; }

        public FieldSpec build() { return new FieldSpec(); }
    }
}
