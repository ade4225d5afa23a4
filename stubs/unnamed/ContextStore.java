// Stand-in for Firebase Analytics measurement JS engine scope (library fragment; only the members its callers use).
package unnamed;

public class ContextStore {
}
