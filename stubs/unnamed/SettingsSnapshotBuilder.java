// Stand-in for a library fragment's type of unclear origin: only what its callers use.
package unnamed;

public class SettingsSnapshotBuilder {
    public Long startTime;
    public SettingsSource source;
    public SettingsTarget target;
    public Integer priority;
    public Integer retryCount;
    public Integer maxRetries;
    public Integer batchSize;
}
