/*
 * Fixes a builder's seven values into final fields at construction, so later builder changes don't
 * reach the snapshot, though source and target still refer to the same objects.
 */
package unnamed;

public final class SettingsSnapshot {
    public final Long startTime;
    public final SettingsSource source;
    public final SettingsTarget target;
    public final Integer priority;
    public final Integer retryCount;
    public final Integer maxRetries;
    public final Integer batchSize;

    public SettingsSnapshot(final SettingsSnapshotBuilder builder) {
        startTime = builder.startTime;
        source = builder.source;
        target = builder.target;
        priority = builder.priority;
        retryCount = builder.retryCount;
        maxRetries = builder.maxRetries;
        batchSize = builder.batchSize;
    }
}
