// Stand-in for Firebase Crashlytics report JSON transform (library fragment; only the members its callers use).
package unnamed;

public final class ReportEncoders {
    public static final ReportEncoders DEFAULT = new ReportEncoders();

    public String encode(Object report) {
        return String.valueOf(report);
    }
}
