// Stand-in for a safe-parcelable with two String fields (library fragment; only the members its callers use).
package unnamed;

public final class PluginData {
    public String first;
    public String second;

    public PluginData(int unused) {
    }
}
