// Stand-in for Firebase Crashlytics report with its session id (library fragment; only the members its callers use).
package unnamed;

public final class ReportRecord {
    public final Object report;

    public ReportRecord(Object report) {
        this.report = report;
    }
}
