// Stand-in for a list read by index (size and get) (library fragment; only the members its callers use).
package unnamed;

public interface IndexedList {
    int size();

    Object get(int index);
}
