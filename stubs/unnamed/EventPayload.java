// Stand-in for a message class that a Firebase encoder encodes (library fragment; only the members its callers use).
package unnamed;

public interface EventPayload {
}
