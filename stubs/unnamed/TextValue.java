// Stand-in for Firebase Analytics measurement JS engine value with text (library fragment; only the members its callers use).
package unnamed;

public interface TextValue {
    String getValue();

    boolean isEmpty();
}
