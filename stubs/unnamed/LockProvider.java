// Stand-in for Firebase Crashlytics session-id lock (library fragment; only the members its callers use).
package unnamed;

public final class LockProvider {
}
