// Stand-in for Firebase Analytics measurement local store (zzal) (library fragment; only the members its callers use).
package unnamed;

public class MeasurementStore {
    public Object queryRecords(String namespace, String name, String value) {
        return java.util.Collections.emptyList();
    }
}
