// Stand-in for Phenotype flag value supplier (library fragment; only the members its callers use).
package unnamed;

// The callers spell its one method five ways (getValue, fetchValue, getVersion, value, currentValue);
// each implementer overrides its own spelling.
public interface FlagValueSource {
    default Object getValue() {
        throw new UnsupportedOperationException();
    }

    default Object fetchValue() {
        throw new UnsupportedOperationException();
    }

    default Object getVersion() {
        throw new UnsupportedOperationException();
    }

    default Object value() {
        throw new UnsupportedOperationException();
    }

    default Object currentValue() {
        throw new UnsupportedOperationException();
    }
}
