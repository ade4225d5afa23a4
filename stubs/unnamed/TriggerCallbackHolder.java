// Stand-in for Firebase Analytics measurement app metadata (zzo) passed to the service (library fragment; only the members its callers use).
package unnamed;

public final class TriggerCallbackHolder {
}
