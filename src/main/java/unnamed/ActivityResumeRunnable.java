/*
 * Handles an activity resume for ActivityTracker. It logs the resume time and, in some cases,
 * restarts the session timers at that time. It then cancels any delayed task still queued, clears
 * the stored background flag and the tracker's paused mark, and finally asks the session reporter
 * to report if the app is enabled. Every step reads or writes state owned by the tracker:
 * sessionState, wasPaused, delayedCallback and sessionReporter. Each access to the tracker is
 * preceded by checkThread.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class ActivityResumeRunnable implements Runnable {
    public final ActivityTracker tracker;
    public final long timestampMillis;
    @Override
    public final void run() {

        ActivityTracker tracker = this.tracker;
        SessionState state = tracker.sessionState;
        tracker.checkThread();
        tracker.checkInitialized();
        AppContext appContext = (AppContext) tracker.owner;
        LogContext logContext = appContext.logger;
        AppContext.checkLogger(logContext);
        LogChannel channel = logContext.verbose;
        long timestampMillis = this.timestampMillis;
        channel.log(timestampMillis, "Activity resumed, time");
        AppConfig config = appContext.config;
        resetState: {
            // The two branches have different reset conditions. With this flag on, a reset needs
            // shouldReset() or a pause seen by the tracker. With it off, a reset needs
            // shouldReset() or a set background flag in preferences. Both reset paths restart the
            // active timer, cancel the idle timer and set start and last time to the same resume
            // timestamp.
            if (config.isFlagEnabled(null, ConfigHolder.RESUME_RESET_FLAG)) {
                if (config.shouldReset() || tracker.wasPaused) {
                    state.activeTimer.reset();
                    state.idleTimer.cancel();
                    state.startTime = timestampMillis;
                    state.lastTime = timestampMillis;
                }
            } else {
                if (!config.shouldReset()) {
                    Preferences prefs = appContext.prefs;
                    AppContext.checkPrefs(prefs);
                    // Without a pending background flag there is nothing to reset
                    if (!prefs.backgroundFlag.get()) {
                        // Leaving the labelled block skips only the timer reset. Cancelling the
                        // callback, clearing the flags and reporting still follow.
                        break resetState;
                    }
                }
                state.activeTimer.reset();
                state.idleTimer.cancel();
                state.startTime = timestampMillis;
                state.lastTime = timestampMillis;
            }
        }
        DelayedCallback callback = tracker.delayedCallback;
        ActivityTracker activityTracker = (ActivityTracker) callback.tracker;
        activityTracker.checkThread();
        DelayedTask pending = (DelayedTask) callback.pending;
        if (pending != null) {
            // A null pending field means nothing is queued, so there is nothing to remove from the
            // handler.
            activityTracker.handler.removeCallbacks(pending);
        }
        Preferences prefs = ((AppContext) activityTracker.owner).prefs;
        AppContext.checkPrefs(prefs);
        // This must come after the reset block, because the else branch reads this flag. Clearing
        // it first would stop that branch from ever resetting.
        prefs.backgroundFlag.set(false);
        activityTracker.checkThread();
        // Cleared only after the reset block, which reads wasPaused in its flag-enabled branch.
        activityTracker.wasPaused = false;
        SessionReporter reporter = tracker.sessionReporter;
        ActivityTracker reporterTracker = reporter.tracker;
        reporterTracker.checkThread();
        AppContext reporterContext = (AppContext) reporterTracker.owner;
        boolean enabled = reporterContext.isEnabled();
        Clock clock = reporterContext.clock;
        // When reporting is disabled, the method returns before reading any clock. The reset and
        // the flag clearing have already taken effect.
        if (!enabled) {
            return;
        }
        clock.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedRealtime;
        if (reporterContext.config.isFlagEnabled(null, ConfigHolder.ELAPSED_TIME_FLAG)) {
            clock.getClass();
            elapsedRealtime = SystemClock.elapsedRealtime();
        } else {
            // With the elapsed-time flag off, the reporter receives 0 in place of a real
            // elapsed-realtime reading.
            elapsedRealtime = 0;
        }
        reporter.report(currentTimeMillis, elapsedRealtime);
    }

    public ActivityResumeRunnable(ActivityTracker activityTracker, long j) {
        this.timestampMillis = j;
        Objects.requireNonNull(activityTracker);
        this.tracker = activityTracker;
    }

}
