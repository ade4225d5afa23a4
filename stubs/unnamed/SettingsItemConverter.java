// Stand-in for a generated message's int-to-enum list converter (library fragment; only the members its callers use).
package unnamed;

public final class SettingsItemConverter implements ListConverter {
    @Override
    public Object convert(int value) {
        return value;
    }
}
