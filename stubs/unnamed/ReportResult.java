// Stand-in for Crashlytics' CrashlyticsReportWithSessionId (renamed in this tree): what its caller reads.
package unnamed;

import java.io.File;

public interface ReportResult {
    String getReportId();

    File getReportFile();
}
