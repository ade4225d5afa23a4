// Stand-in for Firebase Crashlytics report persistence (file-name prefix length of event files: "event" + 10 digits) (library fragment; only the members its callers use).
package unnamed;

public final class h60 {
    public static final int f = 15;
}
