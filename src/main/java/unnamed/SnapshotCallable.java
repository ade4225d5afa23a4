/*
 * Callable that encodes the held record's report with the default ReportEncoders encoder and
 * returns the encoded value.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class SnapshotCallable implements Callable {
    public final ReportRecord reportRecord;

    public SnapshotCallable(ReportRecord reportRecord) {
        this.reportRecord = reportRecord;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ReportRecord reportRecord = this.reportRecord;
        // Throws NullPointerException here if the record is null, before its report is read.
        reportRecord.getClass();
        return ReportEncoders.DEFAULT.encode(reportRecord.report);
    }
}
