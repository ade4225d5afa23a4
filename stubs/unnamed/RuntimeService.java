// Stand-in for a Firebase component the app's components provide (library fragment; only the members its callers use).
package unnamed;

public interface RuntimeService {
}
